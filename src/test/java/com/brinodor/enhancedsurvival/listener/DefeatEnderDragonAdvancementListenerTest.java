/*
 * Checks the advancement spread: when Steve is granted the dragon-kill advancement, players in the
 * End receive it too. In EVERYWHERE mode every End player gets it; in MAIN_ISLAND mode only the
 * nearer Bob does. Cat stays in the overworld and never does.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class DefeatEnderDragonAdvancementListenerTest extends ServerTestBase {

    String Advancements(String name) {
        // Keeps only the bracketed list that follows "advancements" in the status output.
        return run("status " + name).replaceAll("(?s).*advancements (\\[.*?]).*", "$1");
    }

    void Start(String mode) throws Exception {
        start("defeat-enderdragon-advancement:\n  enabled: true\n  mode: " + mode + "\n");
        // Alex is sent to 200, 64, 0 and Bob to 100, 64, -100 in the End; Steve and Cat stay where
        // they joined.
        run("join Steve", "join Alex", "join Bob", "join Cat", "tp Alex 200 64 0 world_the_end", "tp Bob 100 64 -100 world_the_end");
        run("advancement grant Steve only minecraft:end/kill_dragon");
    }

    @Test
    void EveryoneInTheEndGetsIt() throws Exception {
        Start("EVERYWHERE");
        for (String name : new String[] { "Steve", "Alex", "Bob" })
            assertEquals("[minecraft:end/kill_dragon]", Advancements(name), name);
        assertEquals("[]", Advancements("Cat"));
    }

    @Test
    void OnlyThoseOnTheMainIslandInThatMode() throws Exception {
        Start("MAIN_ISLAND");
        // Bob at 100, -100 counts as the main island, while Alex at 200, 0 does not.
        assertEquals("[minecraft:end/kill_dragon]", Advancements("Bob"));
        assertEquals("[]", Advancements("Alex"));
        assertEquals("[]", Advancements("Cat"));
    }
}
