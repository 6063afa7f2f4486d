/* Stand-in for the Bukkit API's org.bukkit.potion.PotionData: a potion's base type. */
package org.bukkit.potion;

public final class PotionData {
    private final PotionType type;

    public PotionData(PotionType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PotionData other && other.type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
