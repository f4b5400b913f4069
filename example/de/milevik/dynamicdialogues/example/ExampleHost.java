/*
 * Drives the dialogue mod headlessly from text commands. The constructor creates the world folder
 * and a Level holding Dev, a Villager and a Zombie. It then loads the mod's classes and posts the
 * mod-bus lifecycle events, followed by the command and login events on the game bus. main feeds
 * each stdin line to handle, which routes the first word to a command, an entity interaction or an
 * input on the open screen and prints to the shared output stream. mouseX and mouseY persist
 * between actions, so screen and click render at the last pointer position.
 */
package de.milevik.dynamicdialogues.example;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Example host: plays Minecraft and NeoForge for the mod. It makes a world with the player Dev and two mobs,
 * loads the mod from its neoforge.mods.toml as NeoForge does, and reads Dev's actions from standard input.
 */
public class ExampleHost {
    /**
     * Named keys accepted by key. Single letters a to z are mapped arithmetically in key, so they
     * are absent here, and any other name is reported as unknown.
     */
    private static final Map<String, Integer> KEYS = Map.of("enter", GLFW.GLFW_KEY_ENTER, "backspace", GLFW.GLFW_KEY_BACKSPACE,
            "escape", GLFW.GLFW_KEY_ESCAPE, "delete", GLFW.GLFW_KEY_DELETE, "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN,
            "left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT, "home", GLFW.GLFW_KEY_HOME, "end", GLFW.GLFW_KEY_END);

    private final PrintStream out;
    private final Minecraft minecraft = new Minecraft();
    private final Level level;
    private final ServerPlayer dev;
    /**
     * Receives the mod's commands from RegisterCommandsEvent in the constructor; handle executes
     * slash lines against it.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * Game bus for subscriber classes that have any non-mod-bus handler, and for the command
     * registration, login and entity interaction events.
     */
    private final IEventBus gameBus = BusBuilder.builder().build();
    /**
     * Posted once on the mod bus. idOf searches its item map afterwards, so item ids exist only
     * after the constructor has posted it.
     */
    private final RegisterEvent registry = new RegisterEvent();
    /**
     * Items the mod adds to the Tools & Utilities tab; hold can only pick from this list.
     */
    private final List<ItemStack> toolsAndUtilities;
    /**
     * Last pointer position, set by click and reused by the render in printScreen.
     */
    private int mouseX;
    private int mouseY;

    public ExampleHost(Path worldFolder, PrintStream out) throws Exception {
        this.out = out;
        Files.createDirectories(worldFolder);
        level = new Level(new MinecraftServer(worldFolder));
        dev = new ServerPlayer(level, UUID.fromString("00000000-0000-4000-8000-000000000001"), "Dev", 0, 64, 0);
        // Dev passes any permission check whose level is at most the moderator level and fails
        // higher ones.
        dev.setPermissions(permission -> permission.level() <= Permissions.COMMANDS_MODERATOR.level());
        level.addFreshEntity(dev);
        level.addFreshEntity(new Entity(level, UUID.fromString("00000000-0000-4000-8000-000000000002"), "Villager", 3, 64, 2));
        level.addFreshEntity(new Entity(level, UUID.fromString("00000000-0000-4000-8000-000000000003"), "Zombie", -4, 64, 6));
        // Links the client view to Dev, the same object used as command source and as the
        // interacting player.
        minecraft.player = dev;

        IEventBus modBus = BusBuilder.builder().build();
        // The mod is loaded before the posts below, because its constructor and subscribers add
        // the listeners those events reach.
        loadMod(modBus);
        // Items are registered here, before the tab contents are built and before idOf and nameOf
        // print them a few lines down.
        modBus.post(registry);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        toolsAndUtilities = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)).getParentEntries();
        for (ItemStack stack : toolsAndUtilities) out.println("Tools & Utilities: " + idOf(stack.getItem()) + " (" + nameOf(stack.getItem()) + ")");
        // Commands are registered before the login event and before any handle call can dispatch.
        gameBus.post(new RegisterCommandsEvent(dispatcher));
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        out.println("Dev joined the world " + worldFolder);
    }

    public static void main(String[] args) throws Exception {
        // With no argument the world folder is run/world, relative to the working directory.
        ExampleHost host = new ExampleHost(Paths.get(args.length > 0 ? args[0] : "run/world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input or at a line that trims to quit.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            host.handle(line);
        }
    }

    // Finds the mod's classes beside its neoforge.mods.toml, constructs its @Mod class and registers its subscribers
    private void loadMod(IEventBus modBus) throws Exception {
        ClassLoader loader = ExampleHost.class.getClassLoader();
        URI toml = loader.getResource("META-INF/neoforge.mods.toml").toURI();
        // Two getParent calls step from META-INF/neoforge.mods.toml up to the directory holding
        // META-INF, which is the root every class path is taken relative to.
        Path root = Paths.get(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns a relative file path into a binary class name: de/milevik/X.class becomes
                // de.milevik.X.class before the suffix is cut on the next line.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Loading with initialize false defers static initialisers until a class is first
                // used, e.g. constructed or registered below.
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        // If several classes carry @Mod, each is constructed, but modId keeps the last one's
        // value, and that value alone selects subscribers below.
        String modId = null;
        for (Class<?> modClass : classes) {
            if (modClass.isAnnotationPresent(Mod.class)) {
                modId = modClass.getAnnotation(Mod.class).value();
                // The @Mod class needs a public (IEventBus, ModContainer) constructor, otherwise
                // getConstructor throws and loading fails.
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            }
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // Subscribers for another mod id are skipped. A matching class goes wholly to one bus,
            // chosen by isModBusSubscriber.
            if (annotation != null && annotation.modid().equals(modId)) (isModBusSubscriber(subscriber) ? modBus : gameBus).register(subscriber);
        }
    }

    private static boolean isModBusSubscriber(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && !IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) return false;
        }
        return true;
    }

    private Identifier idOf(Item item) {
        // Reverse lookup by identity over the registered items; returns null for an item not in
        // the registry.
        return registry.getItems().entrySet().stream().filter(entry -> entry.getValue() == item).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private String nameOf(Item item) {
        Identifier id = idOf(item);
        // Reads the namespace's en_us lang file. A missing file or failed parse lands in the catch
        // and falls back to the id text.
        try (var lang = ExampleHost.class.getResourceAsStream("/assets/" + id.namespace() + "/lang/en_us.json")) {
            Map<String, String> names = new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
            // The key follows item.<namespace>.<path>, so dynamicdialogues:dialogue_wand looks up
            // item.dynamicdialogues.dialogue_wand.
            return names.getOrDefault("item." + id.namespace() + "." + id.path(), id.toString());
        } catch (Exception e) {
            return id.toString();
        }
    }

    // Runs one of Dev's actions and names the open screen after it
    public void handle(String line) {
        // Splits at the first space only, so "click Change Configuration" keeps its argument
        // whole. An empty line gives an empty first word and ends in the default branch.
        String[] words = line.trim().split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        // Captured before the action, so click checks the screen that was open when the click was
        // asked for.
        Screen screen = minecraft.screen;
        // Any word starting with / counts as a command. The text passed on is the trimmed line
        // without the slash: "/dialogue editmode" runs "dialogue editmode".
        switch (words[0].startsWith("/") ? "/" : words[0]) {
            case "/" -> {
                try {
                    // Command feedback goes to the output stream. Syntax errors print their
                    // message instead of ending the input loop.
                    dispatcher.execute(line.trim().substring(1), new CommandSourceStack(dev, level, dev.permissions(), message -> out.println(message.getString())));
                } catch (CommandSyntaxException e) {
                    out.println(e.getMessage());
                }
            }
            case "hold" -> hold(argument);
            case "use" -> {
                // Searches the box around Dev grown by 15 in each direction and takes the first
                // entity whose display name equals the argument exactly.
                Entity target = level.getEntitiesOfClass(Entity.class, dev.getBoundingBox().inflate(15)).stream()
                        .filter(entity -> entity.getDisplayName().getString().equals(argument)).findFirst().orElse(null);
                if (target == null) out.println("No entity named " + argument + " within reach");
                else gameBus.post(new PlayerInteractEvent.EntityInteract(dev, InteractionHand.MAIN_HAND, target, LogicalSide.SERVER));
            }
            case "screen" -> printScreen();
            case "click", "doubleclick" -> {
                if (screen == null) out.println("No screen is open");
                else click(argument, words[0].equals("doubleclick"));
            }
            // Each code point is typed separately, and it is dropped if no screen is open at that
            // moment, e.g. after a typed key closed it.
            case "type" -> argument.codePoints().forEach(c -> {
                if (minecraft.screen != null) minecraft.screen.charTyped(new CharacterEvent(c, 0));
            });
            case "key" -> key(argument);
            case "tick" -> {
                // A blank argument means one tick, and a non-number throws NumberFormatException
                // out of handle. Ticking stops early once the screen closes.
                int ticks = argument.isBlank() ? 1 : Integer.parseInt(argument.trim());
                for (int i = 0; i < ticks && minecraft.screen != null; i++) minecraft.screen.tick();
            }
            default -> out.println("Unknown action: " + words[0]);
        }
        // Prints the open screens joined by > in getOpenScreens order. Nothing is printed when no
        // screen is open, which is how callers see that it closed.
        if (minecraft.screen != null) {
            StringJoiner names = new StringJoiner(" > ", "[open: ", "]");
            for (Screen open : minecraft.getOpenScreens()) names.add(open.getClass().getSimpleName());
            out.println(names);
        }
    }

    private void hold(String id) {
        ItemStack stack = ItemStack.EMPTY;
        if (!id.equals("nothing")) {
            // Matches on the registry id text, so the argument must be a full id such as
            // dynamicdialogues:dialogue_wand. String.valueOf turns an unregistered item's null id
            // into text instead of throwing.
            stack = toolsAndUtilities.stream().filter(s -> String.valueOf(idOf(s.getItem())).equals(id)).findFirst().orElse(null);
            if (stack == null) {
                out.println("No item " + id + " in the Tools & Utilities tab");
                return;
            }
        }
        // "hold nothing" puts ItemStack.EMPTY in the main hand.
        dev.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A stack without an item reports "nothing"; any other stack shows its lang name.
        out.println("Dev holds " + (stack.getItem() == null ? "nothing" : nameOf(stack.getItem())));
    }

    private void printScreen() {
        if (minecraft.screen == null) {
            out.println("No screen is open");
            return;
        }
        GuiGraphics guiGraphics = new GuiGraphics();
        // Renders at the last pointer position, so the drawn output reflects where the previous
        // click left the mouse.
        minecraft.render(guiGraphics, mouseX, mouseY);
        guiGraphics.getDrawn().forEach(drawn -> out.println("  " + drawn));
        // Widgets of every open screen are listed, not just the top one.
        for (Screen open : minecraft.getOpenScreens()) {
            for (AbstractWidget widget : open.children()) {
                out.printf("  widget %s \"%s\" at %d,%d size %dx%d%n", widget.getClass().getSimpleName(), widget.getMessage().getString(),
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
            }
        }
    }

    // Clicks at "x y", or in the middle of the widget with that label; the screen is rendered at the mouse first, as each frame does
    private void click(String where, boolean doubleClick) {
        String[] position = where.split(" ");
        // Only two integer words count as coordinates. Anything else, even a single number, is
        // treated as a widget label.
        if (position.length == 2 && position[0].matches("-?\\d+") && position[1].matches("-?\\d+")) {
            mouseX = Integer.parseInt(position[0]);
            mouseY = Integer.parseInt(position[1]);
        } else {
            // Only the top screen's widgets are searched, and the first exact label match wins.
            AbstractWidget widget = minecraft.screen.children().stream().filter(w -> w.getMessage().getString().equals(where)).findFirst().orElse(null);
            if (widget == null) {
                out.println("No widget labelled " + where);
                return;
            }
            // Centre by integer division: a widget at 100,50 sized 50x20 is clicked at 125,60.
            mouseX = widget.getX() + widget.getWidth() / 2;
            mouseY = widget.getY() + widget.getHeight() / 2;
        }
        // A double click is two presses with the second flagged true. If the first press closes
        // the screen, the second is skipped.
        for (boolean second : doubleClick ? new boolean[] {false, true} : new boolean[] {false}) {
            if (minecraft.screen == null) return;
            // A fresh GuiGraphics is used here, and what it draws is discarded.
            minecraft.render(new GuiGraphics(), mouseX, mouseY);
            minecraft.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), second);
        }
    }

    // "key enter", "key e", "key ctrl+v", "key backspace 5"
    private void key(String argument) {
        String[] words = argument.trim().split(" ");
        String name = words[0].toLowerCase();
        // ctrl+ sets the control modifier, so ctrl+v sends the V key with GLFW_MOD_CONTROL.
        int modifiers = 0;
        if (name.startsWith("ctrl+")) {
            modifiers = GLFW.GLFW_MOD_CONTROL;
            name = name.substring("ctrl+".length());
        }
        // Letter keys are contiguous from GLFW_KEY_A, so e maps to GLFW_KEY_A + 4. The name was
        // lower-cased first, so E works too.
        Integer key = name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z' ? Integer.valueOf(GLFW.GLFW_KEY_A + name.charAt(0) - 'a') : KEYS.get(name);
        if (key == null) {
            out.println("Unknown key: " + name);
            return;
        }
        // A second word repeats the press and must be an integer, or parseInt throws. Presses stop
        // once the screen closes.
        int times = words.length > 1 ? Integer.parseInt(words[1]) : 1;
        for (int i = 0; i < times && minecraft.screen != null; i++) minecraft.screen.keyPressed(new KeyEvent(key, 0, modifiers));
    }
}
