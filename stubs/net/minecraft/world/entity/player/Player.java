// Stand-in for Minecraft's player: a living entity with a name.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name, UUID uuid) {
        // The box stays 0.6 by 1.8, while Minecraft's player changes size with its pose.
        super(level, 0.6F, 1.8F);
        this.name = name;
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public GameProfile getGameProfile() {
        return new GameProfile(uuid, name);
    }
}
