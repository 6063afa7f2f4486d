/*
 * Enum of wiki pages, one link per constant. build makes a centered chat line that names the page,
 * opens the link when clicked and shows a short prompt on hover.
 */
package com.bellanex.mysteryboxes.handlers.textcomponents;

import com.bellanex.xer.messaging.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import utils.PluginUtils;

public enum WikiClick {
    BOXES("https://wiki.example/page-1"),
    LOOTS("https://wiki.example/page-2"),
    SONGS("https://wiki.example/page-3"),
    THEMES("https://wiki.example/page-2");

    private String link;

    private WikiClick(String link) {
        this.link = link;
    }

    public TextComponent build() {
        // The label comes from the constant name: lowercased, then passed to capitalizeFully, so
        // BOXES is shown as its capitalized form after "open the wiki:".
        TextComponent tc = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to open the wiki: §b" + PluginUtils.capitalizeFully(this.name().toLowerCase())));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, this.link));
        HoverEvent actionHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open").create());
        tc.setHoverEvent(actionHover);
        return tc;
    }
}
