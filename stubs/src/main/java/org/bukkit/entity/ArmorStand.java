/* Stand-in for the Bukkit API's org.bukkit.entity.ArmorStand. */
package org.bukkit.entity;

import org.bukkit.util.EulerAngle;

/**
 * Bukkit's setArms and setBasePlate are not declared here.
 */
public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    void setVisible(boolean visible);

    void setMarker(boolean marker);

    void setHeadPose(EulerAngle pose);

}
