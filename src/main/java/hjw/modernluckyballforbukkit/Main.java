/*
 * Answers the luckyball command like a magic eight ball: each question draws one random line from
 * a response array picked by the Topic and Language settings and sends it after a configurable
 * prefix. onEnable makes sure the data folder and config.yml exist before any command runs.
 * onCommand routes the reload, shutup and topic words and sends anything else to respond. Settings
 * are read through getConfig() on every lookup, so a reload applies to the next command with no
 * further steps. Each branch checks its own permission node and stays silent when the sender lacks
 * it.
 */
package hjw.modernluckyballforbukkit;

import java.io.File;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: Bukkit creates one instance and calls onEnable, onCommand and onDisable on
 * it. No method changes the response arrays; each is only read through a random index bounded by
 * its own length.
 */
public class Main extends JavaPlugin {

	/**
	 * Used for the video games topic in every language, because respond checks that topic before
	 * it looks at Language. The entries are game names and stay untranslated.
	 */
	String[] videoGameResponses = { "Minecraft", "Terraria", "Roblox", "Goat Simulator", "The Crew", "Madden NFL",
			"Call of Duty: Black Ops", "Animal Crossing", "Temple Run", "Gary's Mod", "Payday 2", "Borderlands",
			"Left 4 Dead", "Portal", "Stardew Valley", "Dead Rising", "Fallout", "Unturned", "Far Cry", "Half-Life",
			"Fortnite", "Warframe", "PC Bulding Simulator", "Cuphead", "Saints Row", "Wizard101", "Tomb Raider", "Dota",
			"Team Fortress", "Counter-Strike", "Destiny", "The Binding of Isaac", "Life is Strange", "Just Dance",
			"Spider-Man", "Need for Speed", "FIFA", "Assassin's Creed", "Mortal Kombat", "Grand Theft Auto",
			"Mario Kart", "Mario Party", "Super Mario Bros.", "Little Big Planet" };

	/**
	 * The default answers. They are picked whenever Topic is not rude, creative outlets or video
	 * games, and that includes any unknown value. The Spanish and Portuguese modern arrays hold
	 * translations of these at the same positions. Each index is drawn independently, so the order
	 * carries no meaning to the code.
	 */
	String[] modernEnglishResponses = { "Certainly!", "I can see it happening!", "My magic is acting up, ask again.",
			"Don't count on it.", "It seems so.", "Most likely", "I don't like your tone, ask again later.",
			"My reply is no.", "Without a doubt!", "Outlook great!", "I'd rather not say it now.", "My magic says no.",
			"Yes, definitely!", "Yes", "I can't predict it now.", "The outlook is not good.", "You might rely on it.",
			"My magic says yes.", "Please concentrate and ask me again.", "It's very doubtful." };

	/**
	 * Used when Topic is rude and Language is neither portuguese nor spanish. As with the modern
	 * set, its translations sit at matching positions in the other two rude arrays.
	 */
	String[] rudeEnglishResponses = { "It sadly looks certain.", "Crap, the future looks bright.",
			"You must be interfering with my magic, try again human.", "Don't count on it! Yay!",
			"NOOOO! It's sadly so.", "Somehow, someway, it's likely.", "How am I supposed to know?", "NO",
			"Expect it soon.", "The future is sadly in your favor.", "Are you really that dumb?",
			"That's not going to happen buddy.", "Unfortunately, yes.", "UGGH, YES",
			"I swear, my cat is smarter than you.", "YESS, your future doesn't look good!", "You may rely on it human.",
			"Yes human.", "You need at least 6 brain cells for me to understand you.", "ABSOLUTELY NOT" };

	/**
	 * Suggestions rather than yes or no answers, used for the creative outlets topic. respond
	 * bounds each draw by the chosen array's own length, so this array and its translations can
	 * differ in size without harm.
	 */
	String[] creativeEnglishResponses = { "Create a 3D object", "Create abstract art", "Design an album cover",
			"Create an animation", "Create a GIF", "Create an animoji video", "Create an app", "Create an audio guide",
			"Design a baseball card", "Create a billboard", "Design a book cover", "Create a brochure",
			"Create a carpool karaoke video", "Create a cartoon", "Create a chart", "Create a checklist",
			"Create a children’s book", "Create a collage", "Create a comic book", "Create a commercial",
			"Create a dance", "Create a debate", "Create a funny endorsement", "Create an escape room",
			"Design a fashion outfit", "Create a finger puppet show", "Create a flipbook", "Create a floor plan",
			"Create a flyer", "Create a game character", "Create a game rulebook", "Create a haiku", "Create a hashtag",
			"Create a how-to video", "Create an infographic", "Create an infomercial", "Design an Instagram profile",
			"Create an interrogation", "Create an interview", "Create a joke", "Create a karaoke video",
			"Create a kickstarter", "Create a meme", "Create a lip-sync video", "Create a livestream", "Create a logo",
			"Create a magazine", "Design a magazine cover", "Create a manual", "Create a mime show", "Create a musical",
			"Create a news story", "Create a newsletter", "Create a newspaper", "Create a newspaper headline",
			"Create a nursery rhyme", "Create a painting", "Create a panorama", "Create a picture book",
			"Create a playlist", "Create a podcast", "Create a poster", "Create a presentation",
			"Create a press release", "Design a product label", "Create a PSA", "Create a puppet show",
			"Create a puzzle", "Create a radio commercial", "Create a rap song", "Create a recipe", "Create a review",
			"Create a rhyming poem", "Create a scavenger hunt", "Create a scrapbook", "Create a shopping list",
			"Create a silent movie", "Create a slo-mo video", "Create a shoe design", "Create a song remix",
			"Create a sonnet", "Create a speech", "Create a sports commentary", "Create a step-by-step guide",
			"Create a song", "Design a sticker", "Create a sticker book", "Create a stop motion animation",
			"Create a talk show", "Create a tattoo design", "Create a thank you card", "Create a theme song",
			"Create a timeline", "Create a treasure map", "Create a tweet", "Create a timelapse", "Create a video game",
			"Create a website", "Create a weather forecast" };

	/**
	 * Chosen when Language equals spanish in any letter case and Topic is not rude, creative
	 * outlets or video games.
	 */
	String[] modernSpanishResponses = { "¡Ciertamente!", "¡Puedo verlo pasar!",
			"Mi magia no está funcionando correctamente, pregunte de nuevo.", "No cuentes con eso.",
			"Así se parece.", "A lo mejor.", "No me gusta su tono, pregunte más tarde.", "Mi respuesta es no.",
			"¡Sin duda!", "¡Perspectivas buenas!", "Prefiero no decirlo ahora.", "Mi magia indica que no.",
			"¡Sí definitivamente!", "Sí", "No lo puedo predecir ahora.", "La perspectiva no es buena.",
			"Usted podría confiar en eso.", "Mi magia indica que sí.", "Por favor concéntrese y pregúnteme otra vez.",
			"Es muy dudoso." };

	/**
	 * Chosen when Language is spanish and Topic is rude, both compared without regard to case.
	 */
	String[] rudeSpanishResponses = { "Desafortunadamente parece cierto.", "Oh no, el futuro se ve brillante.",
			"Estás interfiriendo con mi magia, inténtelo humano.", "¡No cuentes con eso! ¡Bravo!",
			"NOOOO! Lamentablemente así es.", "De alguna manera, es probable.", "¿Cómo se supone que debo saber?", "NO",
			"Espérelo pronto.", "Tristemente, el futuro está a su favor.", "¿Eres realmente tan tonto?",
			"Eso no va a pasar, amigo.", "Por desgracia sí.", "UGGH, SÍ", "Lo juro, mi gato es más inteligente que tú.",
			"SÍ, tu futuro no se ve bien!", "Puedes confiar en eso humano.", "Si humano.",
			"Necesitas a lo menos 6 células cerebrales para que te entienda.", "ABSOLUTAMENTE NO" };

	/**
	 * Chosen when Language is spanish and Topic is creative outlets. Its entries need not line up
	 * with the English array by position.
	 */
	String[] creativeSpanishResponses = { "Crea un objeto 3D", "Crea arte abstracto", "Diseña una portada de álbum",
			"Crea una animación", "Crea un GIF", "Crea un video animoji", "Crea una aplicación",
			"crear una audioguía", "Diseña una tarjeta de béisbol", "Crea una cartelera",
			"Diseña una portada de libro", "Crea un folleto", "Crea un tablón de anuncios",
			"Crear un video de karaoke compartido", "Crea una caricatura", "Crea un gráfico",
			"Crea una lista de verificación", "Crea un libro para niños", "Crear un collage", "Crea un cómic",
			"Crea un comercial", "Crear un baile", "Crea un debate", "Crea un endoso divertido",
			"Crea una sala de escape", "Crea un atuendo de moda", "Crea un espectáculo de títeres de dedo",
			"Crea un flipbook", "Crea un plano de planta", "Crea un volante", "Crea un personaje del juego",
			"Crea un libro de reglas del juego", "Crea un haiku", "Crea un hashtag", "Crea un video instructivo",
			"Crea una infografía", "Crea un perfil de Instagram", "Crea un interrogatorio", "Crea una entrevista",
			"Crear una broma", "Crea un video de karaoke", "Crea un kickstarter", "Crear un meme",
			"Crea un video de sincronización de labios", "Crea una transmisión en vivo", "Crear una revista",
			"Crea una portada de revista", "Crea un manual", "Crea un espectáculo mimo", "Crear un musical",
			"Crea una noticia", "Crea un boletín", "Crear un periódico", "Crea un titular de periódico",
			"Crea una canción de cuna", "Crear una pintura", "Crea un panorama", "Crea un libro ilustrado",
			"Crea una lista de reproducción", "Crea un podcast", "Crea un póster", "Crea una presentación",
			"Crear un comunicado de prensa", "Crear una etiqueta de producto", "Crea un PSA",
			"Crea un espectáculo de marionetas", "Crear un rompecabezas", "Crea un comercial de radio",
			"Crea una canción de rap", "Crea una receta", "Crea una reseña", "Crea un poema que rima",
			"Crea una búsqueda del tesoro", "Crea un álbum de recortes", "Crea una lista de compras",
			"Crea una película muda", "Crea un video en cámara lenta", "Crea un diseño de zapato",
			"Crea una remezcla de canción", "Crea un soneto", "Crear un discurso", "Crea un comentario deportivo",
			"Crea una guía paso a paso", "Crear una canción", "Crea una pegatina", "Crea un libro de pegatinas",
			"stopmotion animation", "Crea un programa de entrevistas", "Crea un diseño de tatuaje",
			"Crea una tarjeta de agradecimiento", "Crea una canción temática", "Crea una línea de tiempo",
			"Crea un mapa del tesoro", "Crea un tweet", "Crea un lapso de tiempo", "Crea un videojuego",
			"Crear una página web", "Crea un pronóstico del tiempo" };

	/**
	 * Chosen when Language is portuguese and Topic is not rude, creative outlets or video games.
	 */
	String[] modernPortugueseResponses = { "Certamente!", "Eu posso ver isso acontecendo!",
			"Minha magia falhou, pergunte novamente.", "Não conte com isso.", "Parece que sim.", "Provavelmente",
			"Eu não gosto do seu tom, pergunte novamente.", "Minha resposta é não.", "Sem dúvida!",
			"Ótima perspectiva!", "Eu prefiro não dizer isso agora.", "A minha magia diz que não.",
			"Sim, definitivamente!", "Sim", "Eu não posso prever isso agora.", "A perspectiva não é boa.",
			"Você pode confiar nisso.", "A minha magia diz que sim.", "Por favor, concentre-se e pergunte novamente",
			"É muito duvidoso." };

	/**
	 * Chosen when Language is portuguese and Topic is rude.
	 */
	String[] rudePortugueseResponses = { "Infelizmente parece certo.", "Porcaria, o futuro parece brilhante.",
			"Você deve estar interferindo com a minha magia, tente novamente humano.", "Não conte com isso! Yay!",
			"NÃOOOO! Infelizmente é assim.", "De alguma forma, de alguma forma, é provável.",
			"Como eu devo saber?", "NÃO", "Espere logo.", "O futuro está tristemente a seu favor.",
			"Você é realmente tão burro assim?", "Isso não vai acontecer amiguinho.", "Infelizmente, sim.",
			"UGGH, SIM", "Eu juro, meu gato é mais esperto que você.", "SIMM, seu futuro não parece bom!",
			"Você pode confiar nisso humano.", "Sim humano.",
			"Você precisa de pelo menos 6 células cerebrais para eu entender você.", "ABSOLUTAMENTE NÃO" };

	/**
	 * Chosen when Language is portuguese and Topic is creative outlets.
	 */
	String[] creativePortugueseResponses = { "Crie um objeto 3D", "Criar arte abstrata", "Criar uma capa de álbum",
			"Crie uma animação", "Crie um GIF", "Crie um vídeo animoji", "Crie um aplicativo",
			"Crie um guia de áudio", "Crie um cartão de beisebol", "Crie um outdoor", "Criar uma capa de livro",
			"Crie um folheto", "Crie um vídeo de karaokê de carona", "Crie um desenho animado",
			"Crie um gráfico", "Crie uma lista de verificação", "Crie um livro infantil", "Crie uma colagem",
			"Crie uma história em quadrinhos", "Crie um comercial", "Crie uma dança", "Crie um debate",
			"Crie um endosso engraçado", "Crie uma sala de fuga", "Crie uma roupa de moda",
			"Crie um show de fantoches de dedo", "Crie um flipbook", "Crie uma planta baixa", "Crie um panfleto",
			"Crie um personagem do jogo", "Crie um livro de regras do jogo", "Crie um haiku", "Crie uma hashtag",
			"Crie um vídeo de instruções", "Crie um infográfico", "Crie um infomercial", "Criar um perfil do Instagram",
			"Crie um interrogatório", "Crie uma entrevista", "Crie uma piada", "Crie um vídeo de karaokê",
			"Crie um kickstarter", "Criar um meme", "Crie um vídeo de sincronização labial",
			"Crie uma transmissão ao vivo", "Crie um logotipo", "Crie uma revista",
			"Projetar uma capa de revista", "Crie um manual", "Crie um mime show", "Crie um musical",
			"Crie uma notícia", "Crie um boletim informativo", "Crie um jornal", "Crie um título de jornal",
			"Crie uma canção de ninar", "Crie uma pintura", "Crie um panorama", "Crie um livro de figuras",
			"Crie uma lista de reprodução", "Crie um podcast", "Crie um pôster", "Crie uma apresentação",
			"Crie um comunicado de imprensa", "Projetar um rótulo de produto", "Crie um PSA",
			"Crie um show de marionetes", "Crie um quebra-cabeça", "Crie um comercial de rádio",
			"Crie uma música rap", "Crie uma receita", "Crie um comentário", "Crie um poema rimado",
			"Criar uma caça ao tesouro", "Crie uma página de recados", "Crie uma lista de compras",
			"Crie um filme mudo", "Crie um vídeo slo-mo", "Crie um design de sapato",
			"Crie um remix de música", "Crie um soneto", "Crie um discurso", "Crie um comentário esportivo",
			"Crie um guia passo a passo", "Crie uma música", "Crie um adesivo", "Criar um livro de adesivos",
			"Crie uma animação em stop motion", "Crie um talk show", "Crie um desenho de tatuagem",
			"Crie um cartão de agradecimento", "Crie uma música tema", "Crie uma linha do tempo",
			"Crie um mapa do tesouro", "Crie um tweet", "Crie um timelapse", "Crie um videogame", "Crie um site",
			"Crie uma previsão do tempo" };

	/**
	 * Runs when the server enables the plugin. checkForConfig must run here so that config.yml is
	 * on disk before the first command reads Prefix, Topic or Language.
	 */
	@Override
	public void onEnable() {
		getLogger().info("Modern Lucky Ball is enabled.");
		checkForConfig();
	}

	@Override
	public void onDisable() {
		getLogger().info("Modern Lucky Ball is disabled.");
	}

	/**
	 * Bukkit calls this for commands registered to the plugin. Returning false makes Bukkit print
	 * the command's usage text, and that happens here only for a command name other than
	 * luckyball. With exactly one argument, the argument is first matched against reload, shutup
	 * and topic, ignoring case. Any other single word, or two or more words, counts as a question.
	 * For example, /luckyball Reload reloads, while /luckyball will it rain has three arguments
	 * and goes to respond.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("luckyball")) {
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					// Without the reload permission nothing is sent, but true is still returned,
					// so Bukkit prints no usage text.
					if (sender.hasPermission("hjw.modernluckyballforbukkit.reload")) {
						// Only a value that reads as the text "true" enables reloads. YAML also reads
						// an unquoted True or yes as true; a quoted 'yes' or a missing key is refused.
						if ("true".equals(getConfig().getString("Allow Plugin Reloads"))) {
							// Rereads config.yml from disk. prefix(), configTopic() and
							// configLang() call getConfig() each time, so the new values apply to
							// the very next command.
							reloadConfig();
							sender.sendMessage(ChatColor.GREEN + "Modern Lucky Ball config successfully reloaded!");
						} else {
							sender.sendMessage(
									ChatColor.RED + "Reloading Modern Lucky Ball was disabled in the config file!");
						}
					}
					return true;
				} else if (args[0].equalsIgnoreCase("shutup")) {
					// Uses the same permission node as asking a question.
					if (sender.hasPermission("hjw.modernluckyballforbukkit.use")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								prefix() + ChatColor.WHITE + " You shutup first!"));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("topic")) {
					if (sender.hasPermission("hjw.modernluckyballforbukkit.viewtopic")) {
						// Starts as Modern, so any Topic value other than the three matched below
						// is reported as the modern set. This matches the fallback respond uses.
						String topic = "Modern";
						if (configTopic().equalsIgnoreCase("rude")) {
							topic = "Rude";
						} else if (configTopic().equalsIgnoreCase("creative outlets")) {
							topic = "Creative Outlets";
						} else if (configTopic().equalsIgnoreCase("video games")) {
							topic = "Video Games";
						}
						// translateAlternateColorCodes turns ampersand codes in the configured
						// prefix, such as &6, into Minecraft color codes. The whole assembled
						// string goes through the same conversion.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								prefix() + ChatColor.WHITE + " Current Response Topic: " + topic));
					}
					return true;
				}
				// A one-word question that matches no subcommand, such as tomorrow?, lands here.
				respond(sender);
				return true;
			} else if (args.length >= 1) {
				respond(sender);
				return true;
			} else {
				// With no arguments, the sender gets an introduction, sent without any permission
				// check.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						prefix() + ChatColor.WHITE + " I'm the Lucky Ball, ask me any yes or no question!"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Read from the config on every call rather than cached, so a reload changes it at once.
	 */
	private String prefix() {
		return getConfig().getString("Prefix");
	}

	/**
	 * Compared several times per command, and each comparison makes a fresh lookup.
	 */
	private String configTopic() {
		return getConfig().getString("Topic");
	}

	/**
	 * Any value other than portuguese or spanish, in any case, selects the English arrays in
	 * respond.
	 */
	private String configLang() {
		return getConfig().getString("Language");
	}

	/**
	 * Sends one random answer to the sender if it holds the use permission, and otherwise does
	 * nothing. Topic video games is checked first and wins whatever the Language is. After that,
	 * Language picks the array family, and Topic picks rude, creative outlets or modern within it,
	 * with modern as the fallback for unrecognized values. For example, Language Spanish with
	 * Topic Rude selects rudeSpanishResponses.
	 */
	private void respond(CommandSender sender) {
		if (sender.hasPermission("hjw.modernluckyballforbukkit.use")) {
			// A new Random is made for each call. nextInt(n) returns 0 to n-1, so nextInt(20) on a
			// 20-entry modern array yields an index from 0 through 19 and stays in bounds.
			Random rand = new Random();
			if (configTopic().equalsIgnoreCase("video games")) {
				int randomGames = rand.nextInt(videoGameResponses.length);
				// In answers the separating space follows the prefix directly, while subcommand
				// replies put it after the white color code.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						prefix() + " " + ChatColor.WHITE + videoGameResponses[randomGames]));
			} else if (configLang().equalsIgnoreCase("portuguese")) {
				if (configTopic().equalsIgnoreCase("rude")) {
					int randomRudePT = rand.nextInt(rudePortugueseResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + rudePortugueseResponses[randomRudePT]));
				} else if (configTopic().equalsIgnoreCase("creative outlets")) {
					int randomCreativePT = rand.nextInt(creativePortugueseResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + creativePortugueseResponses[randomCreativePT]));
				} else {
					int randomModernPT = rand.nextInt(modernPortugueseResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + modernPortugueseResponses[randomModernPT]));
				}
			} else if (configLang().equalsIgnoreCase("spanish")) {
				if (configTopic().equalsIgnoreCase("rude")) {
					int randomRudeES = rand.nextInt(rudeSpanishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + rudeSpanishResponses[randomRudeES]));
				} else if (configTopic().equalsIgnoreCase("creative outlets")) {
					int randomCreativeES = rand.nextInt(creativeSpanishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + creativeSpanishResponses[randomCreativeES]));
				} else {
					int randomModernES = rand.nextInt(modernSpanishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + modernSpanishResponses[randomModernES]));
				}
			} else {
				// English is the fallback for any Language value besides portuguese and spanish.
				if (configTopic().equalsIgnoreCase("rude")) {
					int randomRudeEN = rand.nextInt(rudeEnglishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + rudeEnglishResponses[randomRudeEN]));
				} else if (configTopic().equalsIgnoreCase("creative outlets")) {
					int randomCreativeEN = rand.nextInt(creativeEnglishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + creativeEnglishResponses[randomCreativeEN]));
				} else {
					int randomModernEN = rand.nextInt(modernEnglishResponses.length);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix() + " " + ChatColor.WHITE + modernEnglishResponses[randomModernEN]));
				}
			}
		}
	}

	/**
	 * Creates the plugin data folder when it is absent. It then copies the bundled default
	 * config.yml into that folder only if no file exists there, so an edited config is never
	 * replaced.
	 */
	private void checkForConfig() {
		try {
			if (!getDataFolder().exists()) {
				getDataFolder().mkdirs();
			}
			File file = new File(getDataFolder(), "config.yml");

			if (!file.exists()) {
				getLogger().info("Config file not found! Creating one!");
				// saveDefaultConfig writes the config.yml packaged in the plugin jar. The values
				// are loaded later, lazily, on the first getConfig() call.
				saveDefaultConfig();
			} else {
				getLogger().info("Config file found! Loaded!");
			}
		} catch (Exception e) {
			// The stack trace goes to standard error, and enabling continues even if the folder or
			// file could not be created.
			e.printStackTrace();
		}
	}
}
