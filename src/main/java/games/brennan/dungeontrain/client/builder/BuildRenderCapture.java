package games.brennan.dungeontrain.client.builder;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.BuilderProfilePacket;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

import org.slf4j.Logger;

/** The picture a build is sent to review with. */
public final class BuildRenderCapture {

    private static final Logger LOGGER = LogUtils.getLogger();

    private BuildRenderCapture() {}

    /**
     * The frame in the main render target (the editor shows the selected build) as PNG bytes; an
     * empty array when it cannot be encoded, so a submit still goes out without a picture.
     */
    public static byte[] png(BuilderProfilePacket.Entry entry) {
        // Try-with-resources frees the native image memory once its bytes are out, and also when
        // encoding throws.
        try (NativeImage image = Screenshot.takeScreenshot(Minecraft.getInstance().getMainRenderTarget())) {
            return image.asByteArray();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Could not capture {} for review: {}", entry.buildName(), e.toString());
            // An empty array rather than null, so the caller can send the submit without a null
            // check.
            return new byte[0];
        }
    }
}
