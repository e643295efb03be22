package games.brennan.dungeontrain.client.menu;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The camera ray against a panel in the world: an upright rectangle of rows {@link #ROW} blocks
 * high, each row split into equal cells across the panel's width.
 */
public final class PanelRay {

    /** Height of one row, in blocks. */
    public static final double ROW = 0.25;

    private PanelRay() {}

    /**
     * The cell the camera looks at on a panel {@code width} blocks wide whose top edge is centred
     * on {@code top} and whose front faces {@code facing}; {@code none} when the ray misses the
     * cells or the camera is behind the panel.
     */
    public static <H> H cellAt(Vec3 top, Direction facing, double width, List<List<H>> rows, H none) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f l = camera.getLookVector();
        Vec3 look = new Vec3(l.x, l.y, l.z);
        Vec3 normal = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        // The camera's distance in front of the panel's plane, measured along its normal.
        double front = camera.getPosition().subtract(top).dot(normal);
        // How much closer to the plane each unit of the look ray gets. The tiny floor rejects rays
        // almost parallel to the panel.
        double toward = -look.dot(normal);
        // Only a camera in front of the panel and looking at its face can hit it.
        if (front <= 0 || toward <= 1.0E-6) return none;
        // front / toward is the ray's length to the plane, and d is the hit point relative to the
        // top centre.
        Vec3 d = camera.getPosition().add(look.scale(front / toward)).subtract(top);
        // Seen from the front, the panel's right is up × normal.
        double x = d.dot(new Vec3(0, 1, 0).cross(normal)) + width / 2;
        // Rows count down from the top edge, so y grows as the hit point gets lower.
        double y = -d.y;
        // For example, width 2 with 3 rows accepts x in [0, 2) and y in [0, 0.75).
        if (x < 0 || x >= width || y < 0 || y >= rows.size() * ROW) return none;
        // For example, y 0.6 falls in row 2, and x 1.5 on a 4-cell row of width 2 picks cell 3.
        List<H> cells = rows.get((int) (y / ROW));
        // A row with no cells hits nothing.
        return cells.isEmpty() ? none : cells.get((int) (x / width * cells.size()));
    }
}
