/*
 * Sends players who teleport with an ender pearl into or against solid blocks back into open
 * space. onLaunch records where each player stood when throwing a pearl, and onHit then checks the
 * blocks around the shooter and pushes them away from any that are not AIR. If the head block is
 * not AIR, onHit steps the player back along their facing direction and calls debug, which can
 * return them to the recorded launch spot. Both listener helpers are registered here, and the
 * config can zero the damage dealt by pearls.
 */
package fr.mivotra.pg;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Maps each player to where they stood at their most recent pearl launch; an entry is dropped
	 * when debug uses it or when the player quits.
	 */
	private Map<Player, Location> launchLocations = new HashMap<Player, Location>();
	private static Main plugin;
	/**
	 * Returns null until onEnable has run, since that is where plugin is assigned.
	 */
	public static Main get(){
		return plugin;
	}
	@Override
	public void onEnable(){
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new NoFallDamage(this), this);
		Bukkit.getPluginManager().registerEvents(new AirbornSecurity(this), this);
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "PatchPearl " + ChatColor.LIGHT_PURPLE + "v1.5 " + ChatColor.YELLOW + ": " + ChatColor.GREEN + "Loaded!");
		this.launchLocations.clear();
		this.saveDefaultConfig();
		this.saveResource("config.yml", false);
		this.getCommand("patchpearl").setExecutor(new PatchPearlCommand(this));
		// Assigned last, so get() stays null while the listeners and command above are being set
		// up.
		plugin = this;
	}
	@Override
	public void onDisable(){
		this.launchLocations.clear();
	}
	
	/**
	 * Sends the player back to the location stored at their last pearl launch, only when the block
	 * at their feet is not AIR and such a location is still stored, and drops that entry.
	 */
	public void debug(Player player){
		Block block = player.getLocation().getBlock();
            if (!block.getType().equals(Material.AIR) && this.launchLocations.containsKey(player)) {
                    player.teleport(this.launchLocations.get(player));
                    this.launchLocations.remove(player);
            }
	}
	@EventHandler
	public void onLaunch(ProjectileLaunchEvent e){
		Projectile projectile = e.getEntity();
		// The shooter is resolved before the type check, and it is null when the thrower is not a
		// player, such as a dispenser or mob.
		Player p = projectile.getShooter() instanceof Player ? (Player)projectile.getShooter() : null;
		if (!projectile.getType().equals(EntityType.ENDER_PEARL)) return;
		if(p != null){
	        // Keeps only the latest launch, so debug returns the player to their most recent
	        // throw.
	        this.launchLocations.remove(p);
	        this.launchLocations.put(p, p.getLocation());
		}
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		// Removing the entry here stops positions from piling up for players who have left.
		this.launchLocations.remove(e.getPlayer());
	}
        @EventHandler
        public void onDamage(EntityDamageByEntityEvent e) {
        	Entity damager = e.getDamager();
                if (damager.getType().equals(EntityType.ENDER_PEARL)) {
                	// Damage is only zeroed when the NoDamageEnderPearl config boolean is true;
                	// when the key is absent, getBoolean returns false.
                	if(this.getConfig().getBoolean("NoDamageEnderPearl")){
                        e.setDamage(0.0D);
                	}
                }
        }

        public void trydebug(final Player player)
        {
        }

        @EventHandler(priority=EventPriority.HIGHEST)
        public void onHit(ProjectileHitEvent e){
        	Projectile projectile = e.getEntity();
        	if(projectile.getType().equals(EntityType.ENDER_PEARL) && projectile.getShooter() instanceof Player){
        		Player player = (Player)projectile.getShooter();
        		// Players with patchpearl.bypass skip every correction below.
        		if ((!player.hasPermission("patchpearl.bypass"))) {
        			// All sample blocks are read from the shooter's position before any teleport,
        			// so later checks still use the original spot even after earlier pushes have
        			// moved the player.
        			Block xNeg = player.getLocation().add(-1.0D, 0.0D, 0.0D).getBlock();
                    Block xNegHalf = player.getLocation().add(-0.5D, 0.0D, 0.0D).getBlock();
                    Block xPos = player.getLocation().add(1.0D, 0.0D, 0.0D).getBlock();
                    Block xPosHalf = player.getLocation().add(0.5D, 0.0D, 0.0D).getBlock();
                    Block zNeg = player.getLocation().add(0.0D, 0.0D, -1.0D).getBlock();
                    Block zNegHalf = player.getLocation().add(0.0D, 0.0D, -0.5D).getBlock();
                    Block zPos = player.getLocation().add(0.0D, 0.0D, 1.0D).getBlock();
                    Block zPosHalf = player.getLocation().add(0.0D, 0.0D, 0.5D).getBlock();
                    Block feetBlock = player.getLocation().getBlock();
                    Block headBlock = player.getLocation().add(0.0D, 1.0D, 0.0D).getBlock();
                    if (!headBlock.getType().equals(Material.AIR)) {
                            boolean isOnLand = false;
                            while (!isOnLand) {
                                    // getDirection has length one, so each teleport moves the
                                    // player one block back along the way they face.
                                    player.teleport(player.getLocation().add(player.getLocation().getDirection().multiply(-1.0D)));
                                    if (headBlock.getType() != Material.AIR) {
                                            player.teleport(player.getLocation().add(player.getLocation().getDirection().multiply(-1.0D)));
                                            // By now the player has moved two blocks back, and
                                            // debug sends them to the launch location only if
                                            // their feet block is still not AIR.
                                            debug(player);
                                            isOnLand = true;
                                    }
                            }
                    }
                    // Half a block up lifts the player out of a solid block at their feet.
                    if (!feetBlock.getType().equals(Material.AIR)) {
                    	player.teleport(player.getLocation().add(0.0D, 0.5D, 0.0D));
                    }
                    // Each axis pushes the player half a block away from a solid side; at x=10.3,
                    // the samples at 9.3 and 9.8 both fall in block 9, so a solid block 9 moves
                    // the player to x=10.8.
                    if ((!xNeg.getType().equals(Material.AIR)) || (!xNegHalf.getType().equals(Material.AIR))) {
                            player.teleport(player.getLocation().add(0.5D, 0.0D, 0.0D));
                    }
                    if ((!xPos.getType().equals(Material.AIR)) || (!xPosHalf.getType().equals(Material.AIR))) {
                            player.teleport(player.getLocation().add(-0.5D, 0.0D, 0.0D));
                    }
                    if ((!zNeg.getType().equals(Material.AIR)) || (!zNegHalf.getType().equals(Material.AIR))) {
                            player.teleport(player.getLocation().add(0.0D, 0.0D, 0.5D));
                    }
                    // A player blocked on both z sides gets +0.5 and then -0.5, which cancel out,
                    // and the x pair behaves the same way.
                    if ((!zPos.getType().equals(Material.AIR)) || (!zPosHalf.getType().equals(Material.AIR))) {
                            player.teleport(player.getLocation().add(0.0D, 0.0D, -0.5D));
                    }
    			}
        	}
        }
        
}
