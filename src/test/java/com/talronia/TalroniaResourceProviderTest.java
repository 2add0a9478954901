/*
 * Reads the mod's hidden data pack straight from TalroniaResourceProvider, with no game running.
 * The tests open one file, list the files under a namespace and prefix, name the namespaces and
 * read the pack.mcmeta metadata.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3272;

class TalroniaResourceProviderTest {
    private final TalroniaResourceProvider pack = new TalroniaResourceProvider();

    @Test
    void opensDataFilesOnlyForServerData() throws Exception {
        try (InputStream in = pack.method_14405(class_3264.field_14190, new class_2960("talronia", "powers/insanity.json")).get()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"type\": \"origins:resource\""));
        }
        // The same path under field_14188 gives null, and so does a missing file under
        // field_14190.
        assertNull(pack.method_14405(class_3264.field_14188, new class_2960("talronia", "powers/insanity.json")));
        assertNull(pack.method_14405(class_3264.field_14190, new class_2960("talronia", "powers/missing.json")));
        // method_14410 opens root-level files such as pack.mcmeta, not namespaced ones.
        assertNotNull(pack.method_14410("pack.mcmeta"));
    }

    @Test
    void listsFilesUnderAPrefixWithNamespacedIds() {
        List<class_2960> ids = new ArrayList<>();
        // The callback gets each id with its namespace and full path; the origins namespace holds
        // exactly one layer file.
        pack.method_14408(class_3264.field_14190, "origins", "origin_layers", (id, supplier) -> ids.add(id));
        assertEquals(List.of(new class_2960("origins", "origin_layers/origin.json")), ids);
        ids.clear();
        pack.method_14408(class_3264.field_14190, "talronia", "origins", (id, supplier) -> ids.add(id));
        assertEquals(9, ids.size());
        // Only these two namespaces are served.
        assertEquals(Set.of("talronia", "origins"), pack.method_14406(class_3264.field_14190));
    }

    @Test
    void readsThePackMetadata() {
        // method_14407 with class_3272.field_14202 parses the pack metadata, here description and
        // pack format 15.
        class_3272 meta = pack.method_14407(class_3272.field_14202);
        assertEquals("Talronia Hidden Data", meta.description());
        assertEquals(15, meta.packFormat());
    }
}
