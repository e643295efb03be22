// Stand-in for the PlayerMob mod's player-shaped mob: a living entity wearing a skin (a texture
// URL or a source-profile ref, see SourceProfileSkin) and a slim flag.
package games.brennan.playermob.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PlayerMobEntity extends LivingEntity {
    private String skinTextureUrl;
    private boolean skinSlim;

    public PlayerMobEntity(Level level) {
        super(level, 0.6F, 1.8F);
    }

    public String getSkinTextureUrl() {
        return skinTextureUrl;
    }

    public boolean isSkinSlim() {
        return skinSlim;
    }

    public void setSkin(String skinTextureUrl, boolean skinSlim) {
        this.skinTextureUrl = skinTextureUrl;
        this.skinSlim = skinSlim;
    }
}
