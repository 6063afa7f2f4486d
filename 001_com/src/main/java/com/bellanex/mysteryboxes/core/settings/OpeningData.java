/*
 * Mutable holder for the vault, box and number of boxes chosen for an opening. These start as
 * null, null and 0, and have no checks, so callers must set each before use.
 */
package com.bellanex.mysteryboxes.core.settings;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;

public class OpeningData {

    private Vault chosenVault;
    private Box chosenBox;
    private int boxesToOpen;

    public Vault getChosenVault() {
        return chosenVault;
    }

    public void setChosenVault(Vault chosenVault) {
        this.chosenVault = chosenVault;
    }

    public Box getChosenBox() {
        return chosenBox;
    }

    public void setChosenBox(Box chosenBox) {
        this.chosenBox = chosenBox;
    }

    public int getBoxesToOpen() {
        return boxesToOpen;
    }

    public void setBoxesToOpen(int boxesToOpen) {
        this.boxesToOpen = boxesToOpen;
    }
}
