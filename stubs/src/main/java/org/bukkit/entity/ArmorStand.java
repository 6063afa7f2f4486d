/* Stand-in for the Bukkit API's org.bukkit.entity.ArmorStand. */
package org.bukkit.entity;

import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    boolean isSmall();

    void setVisible(boolean visible);

    boolean isVisible();

    void setMarker(boolean marker);

    boolean isMarker();

    void setHeadPose(EulerAngle pose);

    EulerAngle getHeadPose();
}
