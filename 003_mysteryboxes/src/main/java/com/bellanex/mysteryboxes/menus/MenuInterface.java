/*
 * Contract for each paged menu: open for a player, redraw on update, and hold the current page.
 */
package com.bellanex.mysteryboxes.menus;

import org.bukkit.entity.Player;

public interface MenuInterface {

    void open(Player player);

    void update();

    int getPage();

    void setPage(int page);

}
