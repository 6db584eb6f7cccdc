package soltavex.shaded.aquaapi.trident;

import com.google.common.collect.Lists;

import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.fml.VersionChecker;
import net.minecraftforge.fml.VersionChecker.CheckResult;
import net.minecraftforge.fml.VersionChecker.Status;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.command.AtlantisCommand;
import soltavex.shaded.aquaapi.command.CommandBuilder;
import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.trident.world.TridentWorld;
import soltavex.shaded.aquaapi.trident.world.TridentWorlds;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.util.MessageUtils;
import soltavex.shaded.aquaapi.util.PermissionUtils;
import soltavex.shaded.aquaapi.util.Text;

/**
 * The main class in Trident.
 */
public class Trident {

    /*
     * Mod variables
     */
    private static final AtomicBoolean READY = new AtomicBoolean(false); //Indicates whether or not Trident is ready
    /**
     * Besides recording that an outdated mod exists, this flag tells the scan whether UPDATE
     * already holds an entry and so needs a ", " separator before the next one.
     */
    private static final AtomicBoolean OUTDATED = new AtomicBoolean(false); //Indicates whether or not a loaded mod is out of date
    /**
     * Filled only by the delayed mod scan in init, so it stays empty until Trident is ready. The
     * IDs are added in load-list order.
     */
    public static final List<String> AQUA_MODS = Lists.newArrayList(); //The IDs of all loaded Aqua mods

    /*
     * Mod details
     */
    public static final String ID = "trident";
    private static final String PIXELMON_ID = "pixelmon";
    private static final String PIXELMON_NAME = "Pixelmon Mod";
    private static final String AUTHORS = "authors";
    private static final String ISSUE_TRACKER = "issueTrackerURL";

    /*
     * Command variables
     */
    public static final String COMMAND_NAME = "atlantis";
    /**
     * The "trident" alias must stay: the Decorate button in TridentListener runs "/trident
     * decorate <page>".
     */
    public static final List<String> COMMAND_ALIAS = Lists.newArrayList("trident", "poseidon");
    public static final String PERMISSION = "trident.use";

    /*
     * Aqua-mods branding
     */
    public static final Text PREFIX = Text.of("&0[&#@3079FF-1ABEDCTrident&0]&7 ");
    public static final String GRADIENT = "&#@55FFFF-00AAAA";
    public static final String PIXELMON_GRADIENT = "&#@AE2500-FFB400";
    public static final String BLUE = "&#73DCFF";

    /**
     * Contains the list of loaded mods
     */
    public static final IFormattableTextComponent MODLIST = PREFIX.compile().func_240702_b_(TextFormatting.GRAY + "Mods: ");

    /**
     * Contains the announcement sent to all players when a developer joins, and the command's info message
     */
    public static IFormattableTextComponent MESSAGE_A = null;
    /**
     * Both messages stay null until the delayed scan assigns them. The command's ready condition
     * keeps /atlantis from sending a null MESSAGE_B before then.
     */
    public static IFormattableTextComponent MESSAGE_B = null;

    /**
     * Contains the error message shown to users with permission when a loaded mod is out of date
     */
    public static final IFormattableTextComponent UPDATE = PREFIX.compile().func_240702_b_(TextFormatting.DARK_RED + "Out of date mods: ");

    /*
     * Listeners
     */
    public static TridentListener LISTENER;

    /*
     * Command
     */
    public static AtlantisCommand COMMAND;

    /**
     * Initializes Trident.
     *
     * <p>Loads and builds the main command, adds in additional sub-commands, finds {@link #AQUA_MODS loaded Aqua Mods}
     * and detects whether a loaded mod is out of date.</p>
     *
     * @param event the Forge event passed to Atlantis
     */
    public static void init(FMLCommonSetupEvent event) {
        AtlantisLogger.info("Trident is readying.");

        //Set up Trident's listeners
        LISTENER = new TridentListener();

        //Set up the command
        COMMAND = CommandBuilder.create(() -> COMMAND_NAME, () -> COMMAND_ALIAS, () -> MESSAGE_B, () -> MESSAGE_B) //Create a new command and set its handlers
                .condition((context, args) -> { //Ensure Trident is loaded
                    // Every sub-command is refused until READY is set. Before that, MODLIST,
                    // UPDATE and the messages are still incomplete or null.
                    if (!isReady()) {
                        MessageUtils.send(PREFIX.compile().func_240702_b_(TextFormatting.RED + "Trident is loading..."),
                                context.getSource());
                        return false;
                    }
                    return true;
                }).execute((context, args) -> MessageUtils.send(MESSAGE_B, context.getSource())) //User runs /atlantis
                .child().permission(PERMISSION) //User runs /atlantis mods|modlist
                    .test(CommandBuilder.Test.matchesAndHasPermission("mods", "modlist")).completion(CommandBuilder.Completion.of("mods", "modlist"))
                    .execute((context, args) -> MessageUtils.send(MODLIST, context.getSource()))
                .parent().child().permission(PERMISSION) //User runs /atlantis reload
                    .test(CommandBuilder.Test.matchesAndHasPermission("reload")).completion(CommandBuilder.Completion.of("reload"))
                    .execute((context, args) -> {
                        // This reloads Settings from the config named after the command, so later
                        // reads of Settings see the new values.
                        AquaConfig.load(COMMAND_NAME, Settings.class);
                        MessageUtils.send(PREFIX.compile().func_240702_b_(TextFormatting.GREEN + "Reloaded Atlantis configuration."), context.getSource());
                    }).parent().child().permission(PERMISSION) //User runs /atlantis logpagenames
                    .test(CommandBuilder.Test.matchesAndHasPermission("logpagenames")).completion(CommandBuilder.Completion.of("logpagenames"))
                    .execute((context, args) -> {
                        // Only player sources are handled, because tracking is keyed by the
                        // entity's ID. Any other source gets no reply.
                        if (context.getSource().func_197022_f() instanceof ServerPlayerEntity) {
                            // The toggle returns the new state: true means tracking has just been
                            // switched on.
                            if (LISTENER.toggleClasspathTracking(context.getSource().func_197022_f())) {
                                MessageUtils.send(PREFIX.compile().func_240702_b_(TextFormatting.GREEN + "Now logging opened page names to chat and console."), context.getSource());
                            } else {
                                MessageUtils.send(PREFIX.compile().func_240702_b_(TextFormatting.GRAY + "No longer logging opened page names to chat and console."), context.getSource());
                            }
                        }
                    }).parent().child().permission(PERMISSION) //User runs /atlantis decorate|decorations
                    .test(CommandBuilder.Test.matchesAndHasPermission("decorate", "decorations")).completion(CommandBuilder.Completion.of("decorate", "decorations"))
                        .child().test(CommandBuilder.Test.matches(() -> LISTENER.getPageNames())).completion(CommandBuilder.Completion.of(() -> LISTENER.getPageNames()))
                        .execute((context, args) -> {
                            if (context.getSource().func_197022_f() instanceof ServerPlayerEntity) {
                                ServerPlayerEntity player = (ServerPlayerEntity) context.getSource().func_197022_f();
                                // args[1] is the page's full class name as recorded by the
                                // listener. An unknown name opens nothing and sends no reply.
                                Class<? extends Page> page = LISTENER.getPage(args[1]);
                                if (page != null) { //Find the page class, create a new decorator, and open it for the user
                                    new DecorationEditor(page).open(player);
                                }
                            }
                        }).parent().parent().child().permission(PERMISSION)
                    .test(CommandBuilder.Test.matchesAndHasPermission("world", "worlds")).completion(CommandBuilder.Completion.of("world", "worlds"))
                        .child().test(CommandBuilder.Test.matches("new")).completion(CommandBuilder.Completion.of("new"))
                            .child().test(CommandBuilder.Test.TRUE).execute((context, args) -> TridentWorlds.get().addWorld(new TridentWorld(args[args.length - 1])))
                .parent().parent().parent().done();

        //From the Forge event queue, schedule the mod scan to run 30 seconds later: build the modlist, find Aqua mods
        // and out of date mods, and assemble the messages.
        event.enqueueWork(() -> Atlantis.THREAD_POOL.schedule(() -> {
            // The 30 second delay gives the version checker time to report. A mod with no result
            // by then is shown as a failed check.
            StringBuilder messageA = new StringBuilder();
            StringBuilder messageB = new StringBuilder();
            // This holds the previous Aqua mod's name so that the last one can be joined with "
            // and ". For mods A, B, C the text grows as "A", ", B", then " and C" after the loop.
            String aquaMod = "";
            boolean first = true;

            //For every loaded mod, append it to the MODLIST, change the style depending on if it is up to
            // date, add on hoverable version info, etc., and add Aqua mods to the intro messages.
            for (ModInfo mod : FMLLoader.getLoadingModList().getMods()) {
                // Pixelmon is matched by ID, ignoring case, and counts as an Aqua mod whatever its
                // authors are.
                boolean isPixelmon = mod.getModId().equalsIgnoreCase(PIXELMON_ID);
                IFormattableTextComponent component = Text.of(mod.getDisplayName()).compile();
                CheckResult version = VersionChecker.getResult(mod);
                // A missing check result is treated as FAILED, so the mod shows in yellow as
                // "Failed to fetch info".
                Status status = version == null ? Status.FAILED : version.status;
                // "?" is shown when there is no result or no target version.
                String latest = version != null && version.target != null ? version.target.toString() : "?";
                URL tracker = mod.getOwningFile().getIssueURL(); //Also grab the mod's optional issue tracker URL
                Style style = Style.field_240709_b_;
                String hover = "";
                // This click hint is set first and appended to the end of whichever hover text the
                // status branch builds. Mods without an issue URL get no click action.
                if (tracker != null) {
                    style = style.func_240715_a_(new ClickEvent(ClickEvent.Action.OPEN_URL, tracker.toString()));
                    hover = "\n\n" + TextFormatting.AQUA + "Click to open issue tracker";
                }
                boolean outdated = false;
                // UP_TO_DATE and BETA go to the green branch. OUTDATED and BETA_OUTDATED are red,
                // AHEAD is gold, and every other status, including a missing result, is yellow.
                if (status != Status.UP_TO_DATE && status != Status.BETA) { //Mod is not up to date
                    if (status == Status.OUTDATED || status == Status.BETA_OUTDATED) { //Mod version status is just "outdated"
                        style = style.func_240712_a_(TextFormatting.RED);
                        hover = TextFormatting.GRAY + "Name: " + TextFormatting.WHITE + mod.getDisplayName() + "\n" + TextFormatting.GRAY + "ID: " + TextFormatting.WHITE + mod.getModId() + "\n\n" + TextFormatting.GRAY + "Version: " +
                                TextFormatting.RED + mod.getVersion().toString() + "\n" + TextFormatting.GRAY + "Latest: " + TextFormatting.WHITE + latest + "\n\n" +
                                TextFormatting.RED + TextFormatting.BOLD + "\u2717" + TextFormatting.RESET + TextFormatting.RED + " Outdated" + (status == Status.BETA_OUTDATED ? " (beta)" : "") + hover;
                        // Only OUTDATED and BETA_OUTDATED reach UPDATE and the login warning.
                        // AHEAD and failed checks are listed in MODLIST only.
                        outdated = true;
                    } else if (status == Status.AHEAD) { //The version is ahead of the latest
                        style = style.func_240712_a_(TextFormatting.GOLD);
                        hover = TextFormatting.GRAY + "Name: " + TextFormatting.WHITE + mod.getDisplayName() + "\n" + TextFormatting.GRAY + "ID: " + TextFormatting.WHITE + mod.getModId() + "\n\n" + TextFormatting.GRAY + "Version: " +
                                TextFormatting.GOLD + mod.getVersion().toString() + "\n" + TextFormatting.GRAY + "Latest: " + TextFormatting.WHITE + latest + "\n\n" +
                                TextFormatting.GOLD + "\u2605" + TextFormatting.RESET + TextFormatting.GOLD + " Ahead of latest" + hover;
                    } else { //The mod version check failed
                        style = style.func_240712_a_(TextFormatting.YELLOW);
                        hover = TextFormatting.GRAY + "Name: " + TextFormatting.WHITE + mod.getDisplayName() + "\n" + TextFormatting.GRAY + "ID: " + TextFormatting.WHITE + mod.getModId() + "\n\n" + TextFormatting.GRAY + "Version: " +
                                TextFormatting.YELLOW + mod.getVersion().toString() + "\n" + TextFormatting.GRAY + "Latest: " + TextFormatting.WHITE + latest + "\n\n" +
                                TextFormatting.RED + TextFormatting.BOLD + "\u25B2" + TextFormatting.RESET + TextFormatting.RED + " Failed to fetch info" + hover;
                    }
                } else { //Mod is up to date
                    // An up-to-date mod shows its own version as "Latest", not the checker's
                    // target.
                    latest = mod.getVersion().toString();
                    String beta = status == Status.BETA ? TextFormatting.LIGHT_PURPLE + "" + TextFormatting.BOLD + "\u03B2" + TextFormatting.RESET + TextFormatting.LIGHT_PURPLE + " Up to date (beta)" :
                            TextFormatting.GREEN + "" + TextFormatting.BOLD + "\u2713" + TextFormatting.RESET + TextFormatting.GREEN + " Up to date";
                    style = style.func_240712_a_(TextFormatting.GREEN);
                    hover = TextFormatting.GRAY + "Name: " + TextFormatting.WHITE + mod.getDisplayName() + "\n" + TextFormatting.GRAY + "ID: " + TextFormatting.WHITE + mod.getModId() + "\n\n" + TextFormatting.GRAY + "Version: " +
                            TextFormatting.GREEN + mod.getVersion().toString() + "\n" + TextFormatting.GRAY + "Latest: " + TextFormatting.WHITE + latest + "\n\n" + beta + hover;
                }

                // The style is applied after the branches because each branch replaces the colour
                // and the hover text.
                style = style.func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, new StringTextComponent(hover)));
                component.func_230530_a_(style);
                if (outdated) { //If the mod is out of date, then append it to the error message
                    if (OUTDATED.get()) UPDATE.func_240702_b_(TextFormatting.DARK_RED + ", ");
                    UPDATE.func_230529_a_(component);
                    OUTDATED.set(true);
                }

                // The local flag leaves the separator off the first entry. Every loaded mod is
                // listed, outdated or not.
                if (!first) MODLIST.func_240702_b_(TextFormatting.GRAY + ", ");
                MODLIST.func_230529_a_(component);
                first = false;

                //Pixelmon and mods whose authors include the developer count as Aqua mods
                Object authors = mod.getConfigElement(AUTHORS).orElse("");
                // A mod counts as an Aqua mod if it is Pixelmon or if its authors entry is a
                // String containing the fixed name. Non-string authors values never match.
                if (isPixelmon || (authors instanceof String && ((String) authors).contains("Coralfin"))) {
                    // Each new match flushes the previous name. The first flush also writes the
                    // prefix and the intro for both messages.
                    if (!aquaMod.isEmpty()) {
                        String gradient = aquaMod.equalsIgnoreCase(PIXELMON_NAME) ? PIXELMON_GRADIENT : GRADIENT;
                        if (messageA.length() == 0) {
                            messageA.append(PREFIX.get()).append(BLUE).append("Coralfin, the developer of ").append(gradient).append(aquaMod);
                            messageB.append(PREFIX.get()).append(BLUE).append("By Coralfin, powered by Atlantis: ").append(gradient).append(aquaMod);
                        } else {
                            messageA.append(BLUE).append(", ").append(gradient).append(aquaMod);
                            messageB.append(BLUE).append(", ").append(gradient).append(aquaMod);
                        }
                    }
                    aquaMod = TextFormatting.func_110646_a(mod.getDisplayName());
                    AQUA_MODS.add(mod.getModId());
                }
            }

            // The last held name is joined with " and ", or starts the messages if it is the only
            // Aqua mod.
            if (!aquaMod.isEmpty()) {
                String gradient = aquaMod.equalsIgnoreCase(PIXELMON_NAME) ? PIXELMON_GRADIENT : GRADIENT;
                if (messageA.length() == 0) {
                    messageA.append(PREFIX.get()).append(BLUE).append("Coralfin, the developer of ").append(gradient).append(aquaMod);
                    messageB.append(PREFIX.get()).append(BLUE).append("By Coralfin, powered by Atlantis: ").append(gradient).append(aquaMod);
                } else {
                    messageA.append(BLUE).append(" and ").append(gradient).append(aquaMod);
                    messageB.append(BLUE).append(" and ").append(gradient).append(aquaMod);
                }
            }

            messageA.append(BLUE).append(", has joined!");

            MESSAGE_A = Text.of(messageA.toString()).compile();

            messageB.append(BLUE).append(".").append(BLUE).append("[L]").append(" Click for more information!");

            // MESSAGE_B gets its hover and click action after compiling, so they apply to the
            // whole message.
            MESSAGE_B = Text.of(messageB.toString()).compile();
            MESSAGE_B.func_230530_a_(MESSAGE_B.func_150256_b().func_240716_a_(new HoverEvent(
                    HoverEvent.Action.field_230550_a_, Text.of("&#73DCFFClick to visit Atlantis Development!").compile()))
                    .func_240715_a_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://invite.example/community")));

            AtlantisLogger.info("Trident is ready."); //Indicate that Trident has finished loading.
            // READY is set last so that login and the command never see MESSAGE_A, MESSAGE_B or
            // the lists half built.
            READY.set(true);
        }, 30, TimeUnit.SECONDS));
    }

    /**
     * Displays Trident's messages upon player login.
     *
     * @param player the player who is logging in
     */
    public static void login(ServerPlayerEntity player) {
        // Logins before the scan finishes get no warning and trigger no announcement.
        if (READY.get()) {
            // The warning goes only to players with PERMISSION, and only when at least one mod was
            // marked outdated.
            if (OUTDATED.get() && PermissionUtils.hasPermission(player, PERMISSION)) { //User has permission, display warning
                MessageUtils.send(UPDATE, player);
            }
            if (Settings.getSettings().isTridentPublicMessage() && Atlantis.isWaterdude(player)) { //Dev has logged in, greet the players
                MessageUtils.sendToAll(MESSAGE_A);
            }
        }
    }

    /**
     * Identifies whether or not Trident has finished loading
     *
     * @return true if Trident has finished loading, false otherwise
     */
    public static boolean isReady() {
        return READY.get();
    }

    /**
     * Counts the number of Aqua mods Atlantis has detected.
     *
     * @return the number of detected Aqua mods
     */
    public static int countAquaMods() {
        // Unlike the scan in init, this reads the live mod list on each call and counts author
        // matches only, so Pixelmon counts here only if its authors match.
        int count = 0;
        for (ModInfo mod : FMLLoader.getLoadingModList().getMods()) {
            Object authors = mod.getConfigElement(AUTHORS).orElse("");
            if (authors instanceof String && ((String) authors).contains("Coralfin")) {
                count++;
            }
        }
        return count;
    }
}
