// Stand-in for Minecraft's TagKey (intermediary class_6862): a tag id and, here, its members.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_6862<T> {
    public final class_2960 id;
    final Set<T> members = new HashSet<>();

    public class_6862(String id) { this.id = new class_2960(id); }

    public boolean contains(T value) { return members.contains(value); }
    void add(T value) { members.add(value); }
}
