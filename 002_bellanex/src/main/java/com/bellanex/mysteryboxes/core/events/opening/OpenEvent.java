/*
 * Runs one box opening for a player as a sequence driven by server ticks. openBox rolls the loot,
 * builds the OpenAnimation and an optional SongPlayer, and marks the player and any vault as
 * opening. It then starts a repeating main task that counts eventStep against the thresholds in
 * OpenData to spawn the big box, charge, explode and reveal. The main task and the reveal methods
 * share revealDelay, startReveal and eventFinished, and setRevealDelay and setStartReveal let
 * other code steer them. When isContinue turns false, the main task stops the music and calls
 * removeLeftovers, which cancels the event and removes its stands and holograms.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.google.common.collect.Lists;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.BoxEntity;
import com.bellanex.mysteryboxes.core.events.BoxUtils;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootReveal;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;

import utils.PlayerUtils;

public class OpenEvent {

    //Dynamic settings
    private Player player;
    private OpenData openData;

    //Tracking
    private int eventStep;
    private int finishStep;
    private int revealDelay;
    /**
     * Other code raises startReveal through setStartReveal, and it gates the multiple-box reveal.
     * The first reveal sets tickRevealDelay, and only from then on does the main task count
     * revealDelay down.
     */
    private boolean startReveal;
    private boolean tickRevealDelay;
    private boolean eventCancelled;
    private boolean eventFinished;

    private List<Loot> randomLoots;
    private List<ArmorStand> holograms;
    private ArmorStand bigBoxEntity;
    /**
     * Maps each box stand to the loot it reveals. The big box is a key here too, and
     * revealMultiple treats every other key as a small box.
     */
    private Map<ArmorStand, Loot> boxes;

    public OpenEvent(Player player, OpenData openData) {
        this.player = player;
        this.openData = openData;
    }

    public void openBox() {
        if (openData == null) {
            return;
        }

        PlayerData pd = PlayerDataManager.getData(player);
        Location openingLoc = getEventLocation();

        //Get random loot
        randomLoots = LootHandler.rollRandomLoots(player, openData.box, openData.boxesToOpen);
        boxes = new HashMap<>();
        holograms = new ArrayList<>();

        // The OpenAnimation is created and stored before the main task starts, because the task
        // calls getOpenAnimation without a null check. A theme executor, if there is one, starts
        // right away.
        createThemeExecutor();
        createSongPlayer();

        //Set player and vault to opening state
        pd.setVaultAction(VaultAction.OPENING);
        if (openData.getVault() != null) {
            openData.getVault().setVaultAction(VaultAction.OPENING);
        }

        // A theme gets 40 extra steps before the animation, so the thresholds become 41, 120 and
        // 200 instead of 1, 80 and 160.
        if (openData.getTheme() != null) {
            openData.EVENT_STEP_START += 40;
            openData.EVENT_STEP_CHARGE += 40;
            openData.EVENT_STEP_REVEAL += 40;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                // eventStep goes up before every other check, so it keeps rising during a reveal
                // delay. Without a theme, the first run already has eventStep 1 and matches
                // EVENT_STEP_START.
                eventStep++;
                if (!isContinue()) {
                    openData.getOpenAnimation().stopSong();
                    removeLeftovers();
                    cancel();
                    return;
                }

                //Reveal delay between loot reveals when multiple boxes are opened
                if (tickRevealDelay && revealDelay > 0) {
                    revealDelay--;
                    return;
                }

                // Example: with eventFinished set and no delay left, an EVENT_STEP_FINISH of 80 at
                // period 1 ends the event 80 runs after the last reveal.
                if (eventFinished && revealDelay == 0) {
                    finishStep++;
                }

                //Don't start animation yet if theme needs to play
                if (eventStep < openData.EVENT_STEP_START) {
                    return;
                }

                //Start animation
                if (eventStep == openData.EVENT_STEP_START) {

                    //Spawn big box
                    bigBoxEntity = openingLoc.getWorld().spawn(openingLoc.clone().subtract(0, 2, 0), ArmorStand.class);
                    // The big box shows one loot picked uniformly from the roll, and revealSingle
                    // later reveals this same map entry.
                    Loot loot = randomLoots.get(Plugin.getRandom().nextInt(randomLoots.size()));
                    boxes.put(bigBoxEntity, loot);
                    BoxEntity.BEFORE_REVEAL.updateBox(bigBoxEntity, openData.box, boxes.get(bigBoxEntity));
                    BoxEntity.updateEntity(bigBoxEntity);

                    //Animation
                    openData.getOpenAnimation().playAnimation(bigBoxEntity);

                    //Music
                    if (openData.getSongPlayer() == null) {
                        // With no SongPlayer, the built-in song of OpenAnimation plays, and only
                        // that song is stopped at the charge step.
                        openData.getOpenAnimation().playSong();
                    } else {
                        openData.getSongPlayer().playSong();
                    }

                    //Open chest action
                    for (Player player : PlayerUtils.getNearbyPlayers(getEventLocation(), 15)) {
                        WorldUtils.sendChestAction(player, getEventLocation(), 1);
                    }
                }

                //Charge, and vault: close chest action
                if (eventStep == openData.EVENT_STEP_CHARGE + 5) {
                    openData.getOpenAnimation().stopSong();
                    BoxUtils.playCharge(bigBoxEntity);
                    if (openData.boxesToOpen > 1) {
                        openData.getOpenAnimation().getAnimation().spawnBoxes();
                    }

                    if (openData.getVault() != null) {
                        for (Player player : PlayerUtils.getNearbyPlayers(getEventLocation(), 15)) {
                            WorldUtils.sendChestAction(player, getEventLocation(), 0);
                        }
                    }
                }

                //Revealing loot
                if (openData.boxesToOpen == 1 && eventStep == openData.EVENT_STEP_REVEAL) {
                    revealSingle();
                }

                // Several boxes wait until the REVEAL step has passed and startReveal has been
                // raised. Clearing startReveal keeps revealMultiple from starting a second task.
                if (openData.boxesToOpen > 1 && eventStep >= openData.EVENT_STEP_REVEAL && startReveal) {
                    revealMultiple();
                    startReveal = false;
                }

                //Particle effects
                Location fixedEyeLoc = BoxUtils.getFixedEyeLoc(bigBoxEntity);

                // The charge sound and spiral particles run from START through CHARGE: steps 1 to
                // 80 without a theme, or 41 to 120 with one.
                if (eventStep <= openData.EVENT_STEP_CHARGE) {
                    //Play charge sound
                    fixedEyeLoc.getWorld().playSound(fixedEyeLoc, Sound.BLOCK_NOTE_BLOCK_BELL, 1, 2);

                    //Spawn spiral particles
                    for (String particle : openData.box.getAnimationSettings().spiralParticles) {
                        WorldUtils.spawnParticle(fixedEyeLoc, particle);
                    }
                }

                // The explosion lands 50 steps after CHARGE (130, or 170 with a theme), before a
                // single box is revealed at 160 or 200.
                if (eventStep == openData.EVENT_STEP_CHARGE + 40 + 10) {
                    //Play final reveal sound
                    fixedEyeLoc.getWorld().playSound(fixedEyeLoc, Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                    fixedEyeLoc.getWorld().playSound(fixedEyeLoc, Sound.BLOCK_ENDER_CHEST_OPEN, 1, 0);

                    //Spawn explosion particles
                    for (String particle : openData.box.getAnimationSettings().explosionParticles) {
                        WorldUtils.spawnParticle(fixedEyeLoc, particle);
                    }

                    // With several boxes, the big box is removed here; it stays in the boxes map,
                    // and the idle loop below skips it.
                    if (openData.boxesToOpen > 1) {
                        bigBoxEntity.remove();
                    }
                }

                //Idle particles
                boolean spawnIdle = false;
                if (openData.boxesToOpen == 1) {
                    spawnIdle = eventStep > openData.EVENT_STEP_CHARGE + 40 + 10;
                } else {
                    spawnIdle = openData.getOpenAnimation().getAnimation() != null && openData.getOpenAnimation().getAnimation().isIdleParticles();
                }

                if (spawnIdle) {
                    for (ArmorStand armorStand : boxes.keySet()) {
                        if (openData.boxesToOpen > 1 && armorStand == bigBoxEntity) {
                            continue;
                        }

                        // Stands that have already been removed report dead and get no particles.
                        if (armorStand.isDead()) {
                            continue;
                        }

                        Location eyeLoc = BoxUtils.getFixedEyeLoc(armorStand);
                        for (String particle : openData.box.getAnimationSettings().idleParticles) {
                            WorldUtils.spawnParticle(eyeLoc, particle);
                        }
                    }
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, openData.TASK_PERIOD_MAIN);
    }

    /**
     * Reveals the big box's loot: it reads whether the loot is new or a duplicate, shows the
     * matching hologram, updates the stand, sends one message and claims the loot. It then marks
     * the event finished so finishStep can start counting.
     */
    private void revealSingle() {
        tickRevealDelay = true;

        Loot loot = boxes.get(bigBoxEntity);
        // The state is read before claimLoot runs, and a second LootAcquired carries it to the
        // hologram, the message and the claim.
        LootReveal lootReveal = new LootAcquired(loot).getState(player);
        LootAcquired lootAcquired = new LootAcquired(loot, lootReveal);

        //Reveal hologram
        List<String> hologramLines = ConfigParser.getStringList(lootReveal == LootReveal.DISCOVERED ? LanguageValue.BOX_HOLOGRAM_DISCOVERED : LanguageValue.BOX_HOLOGRAM_DUPLICATED);
        // Holograms start one block above the stand.
        createHologram(bigBoxEntity.getLocation().add(0, 1, 0), lootAcquired, Lists.reverse(hologramLines));
        BoxEntity.AFTER_REVEAL.updateBox(bigBoxEntity, openData.box, loot);

        LootHandler.lootMessages(player, openData.box, Collections.singletonList(lootAcquired));
        LootHandler.claimLoot(player, this, openData.box, lootAcquired, bigBoxEntity);
        eventFinished = true;
    }

    //Treat multiple box opening loot reveals like 1 box at a time
    private void revealMultiple() {
        // Reveals one small box per run, every TASK_PERIOD_REVEAL ticks (20), and pauses while
        // revealDelay is above zero. The main task is what counts that delay down, so
        // setRevealDelay stretches the gap between reveals.
        tickRevealDelay = true;
        new BukkitRunnable() {
            int boxEntityIndex = 0;
            List<LootAcquired> lootsAcquired = new ArrayList<>();
            // The order comes from the HashMap key set, so small boxes are revealed in no set
            // order. The list is fixed when the task is built.
            List<ArmorStand> smallBoxEntities = boxes.keySet().stream().filter(armorStand -> armorStand != bigBoxEntity).toList();

            @Override
            public void run() {
                // Once the event is cancelled, for example through removeLeftovers, this task
                // stops on its next run.
                if (isEventCancelled()) {
                    cancel();
                    return;
                }

                if (revealDelay > 0) {
                    return;
                }

                ArmorStand boxEntity = smallBoxEntities.get(boxEntityIndex);
                Loot loot = boxes.get(boxEntity);
                LootReveal lootReveal = new LootAcquired(loot).getState(player);
                LootAcquired lootAcquired = new LootAcquired(loot, lootReveal);

                //Reveal hologram
                List<String> hologramLines = ConfigParser.getStringList(lootReveal == LootReveal.DISCOVERED ? LanguageValue.BOX_HOLOGRAM_DISCOVERED : LanguageValue.BOX_HOLOGRAM_DUPLICATED);
                createHologram(boxEntity.getLocation().add(0, 1, 0), lootAcquired, Lists.reverse(hologramLines));
                BoxEntity.AFTER_REVEAL.updateBox(boxEntity, openData.box, loot);

                LootHandler.claimLoot(player, OpenEvent.this, openData.box, lootAcquired, boxEntity);
                lootsAcquired.add(lootAcquired);
                boxEntityIndex++;

                // Ends after boxesToOpen reveals, so the map must hold at least that many small
                // boxes. With 3 boxes, the runs reveal indexes 0, 1 and 2, and the third run sends
                // one combined message for all three.
                if (boxEntityIndex == openData.boxesToOpen) {
                    LootHandler.lootMessages(player, openData.box, lootsAcquired);
                    eventFinished = true;
                    cancel();
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, openData.TASK_PERIOD_REVEAL);
    }

    /**
     * A SongPlayer is made only when the player's song pack request loaded successfully and either
     * a chosen song id or song data exists. Otherwise the start step falls back to
     * OpenAnimation.playSong.
     */
    private void createSongPlayer() {
        PlayerData pd = PlayerDataManager.getData(player);
        //If the player has a custom song request
        SongPackRequest songPackRequest = pd.getSongPackRequest();
        boolean playSong = songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;

        playSong = playSong && (pd.getChosenSongId() != null || openData.getSongData() != null);
        if (playSong) {
            openData.setSongPlayer(new SongPlayer(this));
        }
    }

    private void createThemeExecutor() {
        OpenAnimation openAnimation = new OpenAnimation(this);
        openData.setOpenAnimation(openAnimation);
        openAnimation.startTheme();
    }

    /**
     * Spawns one small stand per line, stacking upward by 0.25. Callers pass the config lines
     * reversed, so the first line ends on top: three lines land at +0.5, +0.25 and +0, with the
     * first line highest. Placeholders are translated first, then {DUST_TO_GIVE} is replaced with
     * the dust computed once for this loot.
     */
    private void createHologram(Location lootLoc, LootAcquired lootAcquired, List<String> hologramLines) {
        long dustToGive = lootAcquired.calculateDustToGive(player);

        double yOffset = 0;
        for (String line : hologramLines) {
            ArmorStand hologram = lootLoc.getWorld().spawn(lootLoc.clone().add(0, yOffset, 0), ArmorStand.class);
            yOffset += 0.25;
            hologram.setSmall(true);
            holograms.add(hologram);
            BoxEntity.updateEntity(hologram, GeneralPlaceholders.translate(player, openData.box, lootAcquired.getLoot(), line).replace("{DUST_TO_GIVE}", String.valueOf(dustToGive)));
        }
    }

    /**
     * Cancels first so the reveal task and PlayerOpening.getOpenEvent see the event as cancelled.
     * It then removes the box stands and holograms, clears the opening state on the player and the
     * vault, and stops the theme and any SongPlayer.
     */
    public void removeLeftovers() {
        cancelEvent();

        for (ArmorStand boxEntity : boxes.keySet()) {
            boxEntity.remove();
        }
        for (ArmorStand hologram : holograms) {
            hologram.remove();
        }

        PlayerDataManager.getData(player).setVaultAction(null);
        if (openData.getVault() != null) {
            openData.getVault().setVaultAction(null);
        }

        // Relies on openBox having stored an OpenAnimation.
        openData.getOpenAnimation().stopTheme();
        if (openData.getSongPlayer() != null) {
            openData.getSongPlayer().stopSong();
        }
        //The big box is only spawned once the start step is reached
        if (bigBoxEntity != null) {
            bigBoxEntity.remove();
        }
    }

    /**
     * Uses the vault's block, shifted to its centre and 0.75 up, when a vault with a location
     * exists; otherwise it uses the player's position shifted half a block in x and z. The yaw is
     * turned 180 degrees from the player's, so stands spawned here face back toward the player.
     */
    public Location getEventLocation() {
        Location openingLoc = openData.getVault() != null && openData.getVault().getLocation() != null ? openData.getVault().getLocation().add(0.5, 0.75, 0.5) : player.getLocation().add(0.5, 0, 0.5);
        openingLoc.setYaw(player.getLocation().getYaw() - 180);
        return openingLoc;
    }

    /**
     * Two blocks below the event location, the same spot where the big box is spawned.
     */
    public Location getFixedEventLocation() {
        return getEventLocation().subtract(0, 2, 0);
    }

    public Player getPlayer() {
        return player;
    }

    public OpenData getOpenData() {
        return openData;
    }

    public ArmorStand getBigBoxEntity() {
        return bigBoxEntity;
    }

    public Map<ArmorStand, Loot> getBoxes() {
        return boxes;
    }

    public List<Loot> getRandomLoots() {
        return randomLoots;
    }

    public void setRevealDelay(int revealDelay) {
        this.revealDelay = revealDelay;
    }

    public void setStartReveal(boolean startReveal) {
        this.startReveal = startReveal;
    }

    /**
     * False once the event is cancelled, once finishStep reaches EVENT_STEP_FINISH after the
     * finish, or once the player goes offline; the main task then cleans up.
     */
    public boolean isContinue() {
        return !eventCancelled && !((eventFinished && finishStep == openData.EVENT_STEP_FINISH)) && player.isOnline();
    }

    public boolean isEventCancelled() {
        return eventCancelled;
    }

    /**
     * Only sets the flag; running tasks notice it on their next run.
     */
    public void cancelEvent() {
        eventCancelled = true;
    }
}
