/*
 * Each test starts the plug-in in a StandInServer over a new temporary plugins folder, feeds it
 * console lines and checks what they print. start must come first: it writes any given config.yml,
 * then loads and enables the plug-in on the shared console buffer, which run clears before each
 * batch of lines. A second start in one test builds a new server and world over the same folder,
 * so blocks and players are gone but config.yml stays.
 */
package fr.mivotra.pg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

/** Starts the plug-in from its plugin.yml in the stand-in server, as a run does, and drives it with console lines. */
class PatchPearlTest {

    @TempDir
    File plugins;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private StandInServer server;

    /** Starts the plug-in, with this config.yml already in its data folder when one is given. */
    private void start(String config) throws Exception {
        if (config != null) {
            configFile().getParentFile().mkdirs();
            Files.writeString(configFile().toPath(), config);
        }
        server = new StandInServer(plugins, new PrintStream(console, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
    }

    private File configFile() {
        return new File(plugins, "PatchPearl/config.yml");
    }

    /** Runs the lines and answers what they printed. */
    private String run(String... lines) {
        console.reset();
        for (String line : lines) {
            server.line(line);
        }
        return console.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesConfigAndAnnouncesLoad() throws Exception {
        start(null);
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("§ePatchPearl §dv1.5 §e: §aLoaded!"));
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
                Files.readString(configFile().toPath()));
    }

    @Test
    void reloadReadsConfigAgainOnlyForPermittedSenders() throws Exception {
        start(null);
        run("join bob", "throw bob", "land bob 0.5 64 0.5");
        // The new file has no effect until a permitted reload: after bob's refused reload, the
        // fall is still cancelled by the mark from his open-air landing.
        Files.writeString(configFile().toPath(), "NoFallDamageEnderPearl: false\n");
        assertEquals("to bob: §cYou don't have the permission to do this !\n", run("as bob patchpearl reload"));
        assertEquals("bob's damage is cancelled\n", run("fall bob 3"));
        run("throw bob", "land bob 0.5 64 0.5");
        assertEquals("/patchpearl reload\n", run("patchpearl reset"));
        assertEquals("§6The config has been reload from the disk.\n", run("patchpearl reload"));
        // The second landing's mark is still held, but NoFallDamage now reads the flag as false
        // and lets the full 3.0 through.
        assertEquals("bob takes 3.0 damage\n", run("fall bob 3"));
    }

    @Test
    void landingBesideBlockIsPushedAwayUnlessBypassed() throws Exception {
        start(null);
        // Stone lies on the +x and +z sides of block 0 64 0 and on the -x and -z sides of block 0
        // 64 5; each expected spot moves 0.5 away from both, 0.5, 0.5 to 0.0, 0.0 and 0.5, 5.5 to
        // 1.0, 6.0.
        run("block 1 64 0 STONE", "block 0 64 1 STONE", "block -1 64 5 STONE", "block 0 64 4 STONE");
        run("join bob", "join amy patchpearl.bypass", "throw bob", "throw amy");
        assertTrue(run("land bob 0.5 64 0.5").contains("bob stands at 0.0 64.0 0.0"));
        assertTrue(run("throw bob", "land bob 0.5 64 5.5").contains("bob stands at 1.0 64.0 6.0"));
        assertTrue(run("land amy 0.5 64 0.5").contains("amy stands at 0.5 64.0 0.5"));
        console.reset();
        // A pearl with no shooter, in a location with no world, must print nothing; a handler that
        // threw would show as a Could not pass line.
        Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(new Projectile(EntityType.ENDER_PEARL, null, new Location(null, 0.5, 64, 0.5, 0, 0))));
        assertEquals("", console.toString(StandardCharsets.UTF_8));
    }

    @Test
    void landingWithHeadInBlockStepsBackThenReturnsToLaunchSpotIfStillInBlock() throws Exception {
        start(null);
        run("block 0 65 0 STONE", "join bob", "move bob 5.5 64 5.5", "throw bob");
        // At yaw 0 getDirection faces +z, so the expected 0.5 64 -1.5 lies two blocks behind the
        // landing spot.
        assertTrue(run("land bob 0.5 64 0.5").contains("bob stands at 0.5 64.0 -1.5"));
        // Stone now fills block 0 64 -2, where z -1.5 floors to, so the expected spot is the
        // launch spot 5.5 64 5.5.
        run("block 0 64 -2 STONE", "move bob 5.5 64 5.5", "throw bob");
        assertTrue(run("land bob 0.5 64 0.5").contains("bob stands at 5.5 64.0 5.5"));
        start("AirBornSecurity: false\nNoDamageEnderPearl: true\n");
        run("block 0 65 0 STONE", "block 0 64 -2 STONE", "join bob", "throw bob", "throw bob", "land bob 0.5 64 0.5");
        assertEquals("bob takes 0.0 damage\nbob stands at 0.5 64.0 -1.5\n", run("land bob 0.5 64 0.5"));
    }

    @Test
    void pearlHitDamageFollowsNoDamageEnderPearl() throws Exception {
        start(null);
        assertTrue(run("join bob", "throw bob", "land bob 0.5 64 0.5").contains("bob takes 0.0 damage"));
        start("NoDamageEnderPearl: false\n");
        assertTrue(run("join bob", "throw bob", "land bob 0.5 64 0.5").contains("bob takes 5.0 damage"));
    }

    @Test
    void landingInOpenAirSparesOnlyTheNextFall() throws Exception {
        start(null);
        run("join bob", "throw bob", "land bob 0.5 64 0.5");
        assertEquals("bob's damage is cancelled\n", run("fall bob 3"));
        assertEquals("bob takes 3.0 damage\n", run("fall bob 3"));
        // y 60 is the last block checked, 64 minus 4, so the stone removes the mark and the fall
        // is taken in full.
        run("block 0 60 0 STONE", "throw bob", "land bob 0.5 64 0.5");
        assertEquals("bob takes 3.0 damage\n", run("fall bob 3"));
    }

    @Test
    void airBornSecurityAllowsOnePearlInFlight() throws Exception {
        start(null);
        run("join bob");
        assertEquals("bob throws a pearl\n", run("throw bob"));
        assertEquals("bob's throw is cancelled\n", run("throw bob"));
        assertTrue(run("land bob 0.5 64 0.5", "throw bob").endsWith("bob throws a pearl\n"));
        // lose removes the pearl without a hit, so the mark stays; the throw passes because no
        // pearl of bob's is in the world any more.
        assertEquals("bob throws a pearl\n", run("lose bob", "throw bob"));
        start("AirBornSecurity: false\n");
        assertEquals("bob throws a pearl\nbob throws a pearl\n", run("join bob", "throw bob", "throw bob"));
    }

    @Test
    void playerWhoQuitsStartsCleanOnJoiningAgain() throws Exception {
        start(null);
        run("join bob", "throw bob", "land bob 0.5 64 0.5", "throw bob", "quit bob", "join bob");
        // Quitting dropped bob from both lists and the server removed his pearl, so the throw
        // passes and the fall is taken in full.
        assertEquals("bob throws a pearl\nbob takes 3.0 damage\n", run("throw bob", "fall bob 3"));
    }
}
