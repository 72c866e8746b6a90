/*
 * Runs the plug-in end to end. Each test writes a config.yml, feeds console lines to
 * StandInServer.main and searches the printed text. The console lines join players with money, run
 * commands as a player or the console, kill, click, tab-complete and print balances, and the
 * assertions look for player, broadcast and log lines. System.out and System.in are swapped for
 * the whole process, so these tests cannot run in parallel.
 */
package welrirex.dynamicBounties;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;

class DynamicBountiesTest {

    // Runs the built plug-in (../classes from target/test-run) on the stand-in server with the given console lines.
    private static String serve(UnaryOperator<String> config, String[] args, String... lines) throws Exception {
        // JavaPlugin resolves plugins/<name> against the working directory. Because the file
        // already exists, saveDefaultConfig leaves this edited copy in place.
        Path file = Path.of("plugins/DynamicBounties/config.yml");
        Files.createDirectories(file.getParent());
        // The edit works on the built config.yml text, so a replace that finds nothing silently
        // keeps the default; "top-entries: 10" must appear there verbatim.
        Files.writeString(file, config.apply(Files.readString(Path.of("../classes/config.yml"))));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // No "stop" line is sent, so the server loop ends at end of input and then disables every
        // plug-in, which prints the Disabling log line.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        try {
            StandInServer.main(args);
        } finally {
            // The finally block restores output even when the server throws; the exception then
            // skips the return and fails the test.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static String run(UnaryOperator<String> config, String... lines) throws Exception {
        return serve(config, new String[] {"../classes"}, lines);
    }

    private static void assertPrinted(String out, String... expected) {
        // This is a substring match, so an expected text holding \n proves those lines printed one
        // after another. The whole output becomes the failure message.
        for (String text : expected) assertTrue(out.contains(text), out);
    }

    @Test
    void placeWithdrawsAddsUpAndBroadcasts() throws Exception {
        // Bob has no money. Carol's 500 and alice's 200 add up to 700, and alice keeps 1000 − 200
        // = 800.
        assertPrinted(run(c -> c, "join alice 1000", "join bob", "join carol 1000", "carol: /bounty place bob 500",
                        "alice: /bounty place bob 200", "balance alice"),
                "[alice] [Bounty] You placed $200.00 on bob. Their bounty is now $700.00.",
                "[broadcast] [Bounty] alice placed a $200.00 bounty on bob!", "[alice] balance: 800.00");
    }

    @Test
    void killByAnotherPlayerClaimsTheWholeBounty() throws Exception {
        // The first kill has no killer and the second is suicide, and the check afterwards still
        // shows 1,500, so neither claims. Killing alice, who has no bounty, pays nothing, since
        // carol ends with exactly 1500. The later check shows the bounty was cleared.
        assertPrinted(run(c -> c, "join alice 2000", "join bob", "join carol", "alice: /bounty place bob 1500", "kill bob", "kill bob bob",
                        "carol: /bounty check bob", "kill alice carol", "kill bob carol", "balance carol", "carol: /bounty check bob"),
                "[carol] [Bounty] bob's bounty: $1,500.00\n[carol] [Bounty] You claimed a $1,500.00 bounty on bob!",
                "[bob] [Bounty] Your bounty of $1,500.00 was claimed by carol!",
                "[broadcast] [Bounty] carol claimed the $1,500.00 bounty on bob!",
                "[carol] balance: 1500.00\n[carol] [Bounty] That player has no bounty.");
    }

    @Test
    void topRanksHighestFirstUpToTopEntries() throws Exception {
        // With top-entries at 2, the totals 200, 300 and 100 rank bob at 300, then carol at 200,
        // and drop dave. The viewer's own bounty line follows.
        assertPrinted(run(c -> c.replace("top-entries: 10", "top-entries: 2"), "join alice 1000", "join bob",
                        "join carol", "join dave", "alice: /bounty place carol 200", "alice: /bounty place bob 300",
                        "alice: /bounty place dave 100", "bob: /bounty top"),
                "[bob] Top Bounties\n[bob] #1 bob - $300.00\n[bob] #2 carol - $200.00\n[bob] [Bounty] Your bounty: $300.00\n");
        // The expected text runs on into the shutdown log, so nothing else is printed after the
        // empty-list message.
        assertPrinted(run(c -> c, "join alice", "alice: /bounty top"),
                "[alice] Top Bounties\n[alice] [Bounty] There are no bounties yet.\n[DynamicBounties] INFO: Disabling");
    }

    @Test
    void checkShowsOwnOrAnotherPlayersBounty() throws Exception {
        // Dave never joined, so checking him gives the offline message.
        assertPrinted(run(c -> c, "join alice 1000", "join bob", "alice: /bounty place bob 500", "bob: /bounty check",
                        "alice: /bounty check bob", "alice: /bounty check dave"),
                "[bob] [Bounty] Your bounty: $500.00\n[alice] [Bounty] bob's bounty: $500.00\n"
                        + "[alice] [Bounty] That player is not online.");
    }

    @Test
    void menuShowsTopBountiesAndLocksItsClicks() throws Exception {
        // The click slot is only echoed. The event carries the open view, so cancelling depends on
        // the menu being open, not on the slot. After "open bob" swaps in a plain chest, the click
        // goes through.
        assertPrinted(run(c -> c, "join alice 1000", "join bob", "alice: /bounty place bob 500", "bob: /bounty",
                        "click bob 19", "open bob", "click bob 0"),
                "[bob] opens \"⚔ Bounty Hunter ⚔\" (45 slots)", "  19: PLAYER_HEAD \"#1 bob\" Bounty: $500.00 | Click for info",
                "  38: GOLD_INGOT \"Your Bounty\" Current: $500.00", "[bob] click 19: cancelled\n[bob] opens \"Chest\"",
                "[bob] click 0: not cancelled");
    }

    @Test
    void tabCompletesSubcommandsNamesAndAmounts() throws Exception {
        // "T" completes to top and "b" completes to Bob, so both matches ignore case. The trailing
        // space makes an empty last word, and top takes no further argument, hence the empty list.
        assertPrinted(run(c -> c, "join alice", "join Bob", "tab alice: /bounty ", "tab alice: /bounty T",
                        "tab alice: /bounty check b", "tab alice: /bounty place bob ", "tab alice: /bounty top b"),
                "[alice] tab: place, top, check\n[alice] tab: top\n[alice] tab: Bob\n[alice] tab: 100, 500, 1000, 5000\n[alice] tab: \n");
    }

    @Test
    void withoutEconomyThePluginIsDisabled() throws Exception {
        // The flag keeps the economy out of the services manager. The plug-in disables itself
        // during onEnable, so /bounty is unknown.
        assertPrinted(serve(c -> c, new String[] {"--no-economy", "../classes"}, "join alice", "alice: /bounty"),
                "SEVERE: No Vault economy found, disabling DynamicBounties.\n[DynamicBounties] INFO: Disabling "
                        + "DynamicBounties\n[alice] Unknown command.");
    }

    @Test
    void refusedPlacementsChangeNothing() throws Exception {
        // Max-bounty is raised to 600. The placements in turn miss the amount, target an offline
        // player, target herself, give a non-number, zero, 99.5 under the 100 minimum, 700 over
        // 600, and 400 against alice's 300.
        String out = run(c -> c.replace("max-bounty: 0", "max-bounty: 600"), "join alice 300", "join bob",
                "alice: /bounty place bob", "alice: /bounty place dave 200", "alice: /bounty place alice 200",
                "alice: /bounty place bob lots", "alice: /bounty place bob 0", "alice: /bounty place bob 99.5",
                "alice: /bounty place bob 700", "alice: /bounty place bob 400", "balance alice", "alice: /bounty check bob");
        // The unchanged 300 balance and bob's empty bounty show that no refused placement withdrew
        // or added anything.
        assertPrinted(out, "Usage: /bounty place <player> <amount>", "That player is not online.",
                "You cannot place a bounty on yourself.", "Invalid amount!", "Amount must be positive!",
                "The minimum bounty is $100.00.", "The maximum bounty is $600.00.",
                "You do not have enough money.\n[alice] balance: 300.00\n[alice] [Bounty] That player has no bounty.");
        assertFalse(out.contains("[broadcast]"), out);
    }

    @Test
    void commandRefusesDeniedPermissionsConsoleAndUnknownSubcommands() throws Exception {
        String denied = "[alice] [Bounty] You do not have permission to do that.\n";
        // Each of the four denied permissions refuses one of menu, place, top and check. The
        // console is refused as a non-player, and an unknown subcommand prints the help heading.
        assertPrinted(run(c -> c, "join alice 1000", "join bob", "deny alice dynamicbounties.gui",
                        "deny alice dynamicbounties.place", "deny alice dynamicbounties.top", "deny alice dynamicbounties.check",
                        "alice: /bounty", "alice: /bounty place bob 200", "alice: /bounty top", "alice: /bounty check",
                        "/bounty top", "bob: /bounty pay"),
                denied.repeat(4) + "[console] Only players can use this command.\n[bob] [Bounty] Bounty Commands:");
    }

    @Test
    void broadcastsCanBeTurnedOff() throws Exception {
        // Every true value in the config turns false, which includes the broadcast switches. The
        // claim still pays alice and tells her privately.
        String out = run(c -> c.replace(": true", ": false"), "join alice 1000", "join bob",
                "alice: /bounty place bob 500", "kill bob alice");
        assertPrinted(out, "[alice] [Bounty] You claimed a $500.00 bounty on bob!");
        assertFalse(out.contains("[broadcast]"), out);
    }
}
