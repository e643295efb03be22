// Stand-in for Minecraft's camera: where the view is.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private Vector3f look = new Vector3f(0, 0, 1);

    public Vec3 getPosition() {
        return position;
    }

    /**
     * Public here; Minecraft's equivalent is protected.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public Vector3f getLookVector() {
        return look;
    }

    public void setLookVector(Vector3f look) {
        this.look = look;
    }
}
