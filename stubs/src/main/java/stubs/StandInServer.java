// Stand-in server (stubs/, not part of the plug-in): it does a Minecraft server's part for one plug-in and no more.
// It loads the plug-in from its plugin.yml, keeps one world and its players, and turns console lines into events.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        // Each new server replaces the last one Bukkit hands out, which lets a test start twice;
        // Bukkit's own setServer refuses a second server.
        Bukkit.setServer(this);
    }

    /** java -jar stubs-1.5.jar PLUGIN.jar < lines: runs the plug-in in plugins/ with the lines of standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.line(line);
        }
        server.stop();
    }

    /** Loads the plug-in that plugin.yml in this class loader names, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, properties) -> commands.put(name, new Command(name, String.valueOf(properties.get("usage")))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; the README lists them. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = players.get(words.length > 1 ? words[1] : "");
        try {
            switch (words[0]) {
                case "" -> { }
                // join fires no PlayerJoinEvent, unlike a server: the player simply appears at 0.5
                // 64 0.5, facing yaw 0, with the words after the name as permissions.
                case "join" -> players.put(words[1], new Player(words[1], new Location(world, 0.5, 64, 0.5, 0, 0), Set.of(Arrays.copyOfRange(words, 2, words.length)), out));
                case "block" -> world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setType(Material.valueOf(words[4]));
                // move teleports without the PlayerTeleportEvent a server fires when a player is
                // teleported.
                case "move" -> player.teleport(at(player, words));
                case "throw" -> throwPearl(player);
                case "land" -> land(player, at(player, words));
                case "lose" -> takePearl(player);
                case "fall" -> damage(player, new EntityDamageEvent(player, DamageCause.FALL, Double.parseDouble(words[2])));
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1]);
                    world.getEntities().removeIf(entity -> entity instanceof Projectile pearl && player.equals(pearl.getShooter()));
                }
                case "as" -> dispatch(player, line.trim().split("\\s+", 3)[2]);
                default -> dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            out.println("Could not run '" + line + "': " + e);
        }
    }

    /** X Y Z [YAW PITCH] from the words after the name; the yaw and pitch default to the player's own. */
    private Location at(Player player, String[] words) {
        Location now = player.getLocation();
        return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                words.length > 6 ? Float.parseFloat(words[5]) : now.getYaw(), words.length > 6 ? Float.parseFloat(words[6]) : now.getPitch());
    }

    /** A right-click in the air holding an ender pearl, then the pearl's launch unless the click was cancelled. */
    private void throwPearl(Player player) {
        PlayerInteractEvent interact = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL));
        pluginManager.callEvent(interact);
        if (interact.isCancelled()) {
            out.println(player.getName() + "'s throw is cancelled");
            return;
        }
        Projectile pearl = new Projectile(EntityType.ENDER_PEARL, player, player.getLocation());
        // This launch event cannot be cancelled, unlike Bukkit's ProjectileLaunchEvent, so the
        // pearl is always added once the click goes through.
        pluginManager.callEvent(new ProjectileLaunchEvent(pearl));
        world.getEntities().add(pearl);
        out.println(player.getName() + " throws a pearl");
    }

    /** Takes the player's oldest pearl in flight out of the world, or answers null. */
    private Projectile takePearl(Player player) {
        for (Entity entity : world.getEntities()) {
            if (entity instanceof Projectile pearl && player.equals(pearl.getShooter())) {
                world.getEntities().remove(pearl);
                return pearl;
            }
        }
        out.println(player.getName() + " has no pearl in flight");
        return null;
    }

    /** The oldest pearl in flight lands: the player is teleported, the pearl hits them for 5 fall damage, then it hits. */
    private void land(Player player, Location to) {
        Projectile pearl = takePearl(player);
        if (pearl == null) {
            return;
        }
        // No PlayerTeleportEvent fires here, though a server fires one with cause ENDER_PEARL when
        // a pearl lands.
        player.teleport(to);
        damage(player, new EntityDamageByEntityEvent(pearl, player, DamageCause.FALL, 5));
        pluginManager.callEvent(new ProjectileHitEvent(pearl));
        Location now = player.getLocation();
        out.println(player.getName() + " stands at " + now.getX() + " " + now.getY() + " " + now.getZ());
    }

    private void damage(Player player, EntityDamageEvent event) {
        pluginManager.callEvent(event);
        // Only the outcome is printed; unlike a server, no health is lost, so any number of falls
        // leaves the player alive.
        out.println(event.isCancelled() ? player.getName() + "'s damage is cancelled" : player.getName() + " takes " + event.getDamage() + " damage");
    }

    /** Runs a command line for the sender: its usage when the executor answers false. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }
}
