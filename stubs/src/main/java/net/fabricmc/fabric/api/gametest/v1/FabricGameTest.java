// Stand-in for Fabric API's FabricGameTest: the marker of a game test class and its empty structure.
package net.fabricmc.fabric.api.gametest.v1;

public interface FabricGameTest {
    String EMPTY_STRUCTURE = "fabric-gametest-api-v1:empty";
}
