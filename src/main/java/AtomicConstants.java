/**
 * Sizes of the scene, in world units.
 */
public interface AtomicConstants {

    /**
     * Half the width of the scene. The asteroid ring's radius is this less 2, and the camera stands
     * at z = -13.
     */
    float halfTheSceneWidthInWorldUnits = 8;
}
