/*
 * Runs one box opening as a timeline driven by a repeating main task that counts steps and
 * compares them with the thresholds in OpenData. At the start step it spawns the big box stand,
 * then charges it, spawns small boxes for multi-box openings, reveals loot with hologram stands,
 * and after a finish countdown removes the spawned stands and clears the busy flags. Side tasks
 * for spawning, spinning and staggered reveals share this executor's fields with the main task and
 * stop once cancelEvent sets eventCancelled. All tasks are scheduled with runTaskTimer, so they
 * run on the server thread one at a time.
 */
package com.bellanex.mysteryboxes.core.opening.manager;

import com.google.common.collect.Lists;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.opening.effects.OpenEffects;
import com.bellanex.mysteryboxes.core.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.core.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class OpenExecutor {

    private OpenData openData;
    /**
     * eventStep counts main-task runs since openBox, including runs held back by the reveal delay;
     * eventFinishStep counts runs after the reveal ends and is compared with finishEventStep.
     */
    private int eventStep, eventFinishStep;
    /**
     * startReveal is raised by the small-box spawning task once every box exists and lowered by
     * the main task after it starts the staggered reveal.
     */
    private boolean startReveal, eventFinished;
    private List<Loot> loots;
    /**
     * Every box stand spawned for this opening, mapped to the loot it shows; the big box is
     * included, so loops over small boxes skip it.
     */
    private Map<ArmorStand, Loot> boxEntities;
    /**
     * One small hologram stand per displayed line, removed in finishEvent.
     */
    private List<ArmorStand> boxLineEntities;
    private SongPlayer songPlayer;
    private OpenTheme themeExecutor;
    private boolean eventCancelled;

    private Player player;
    private ArmorStand bigBoxEntity;
    /**
     * Once a reveal starts, a positive revealDelay pauses the main task and the reveal task; the
     * main task counts it down by one per run.
     */
    private boolean tickRevealDelay;
    private int revealDelay;

    public OpenData getOpenData() {
        return openData;
    }

    // Constructor

    public OpenExecutor(Player player, OpenData openData) {
        this.player = player;
        this.openData = openData;
    }

    public void openBox() {
        // Without OpenData there are no timings or box, so nothing is spawned and the player is
        // not marked busy.
        if (openData == null) { return; }

        PlayerData data = PlayerDataManager.getData(player);
        // Computed once here, so the big box stays where the opening began even if the player
        // moves.
        Location openingLoc = getEventLocation();
        data.setBusyOpening(true);
        if (openData.vault != null) {
            openData.vault.setDuringOpening(true);
        }
        // A theme gets a 40-step lead-in: with defaults the box appears at step 41, charges at 125
        // and reveals at 200 instead of 1, 85 and 160. The shift is written into the OpenData
        // itself, and finishEventStep is left as is because it counts from the reveal's end.
        if (openData.themeType != null) {
            openData.startEventStep += 40;
            openData.chargeEventStep += 40;
            openData.revealEventStep += 40;
        }

        loots = LootHandler.getLoots(openData.box, openData.boxesToOpen);
        boxEntities = new HashMap<>();
        boxLineEntities = new ArrayList<>();
        themeExecutor = new OpenTheme(this);
        themeExecutor.playTheme();

        SongPackRequest songPackRequest = data.getSongPackRequest();
        // A custom song plays only when a song is chosen and the player's song pack reported a
        // successful load; otherwise the theme song plays at the start step.
        boolean playCustomSong = data.getChosenSongId() != null && songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
        if (playCustomSong) {
            songPlayer = new SongPlayer(this);
        }

        new BukkitRunnable() {
            public void run() {
                // The step advances even on runs the reveal delay holds back.
                eventStep += 1;
                if (tickRevealDelay) {
                    if (revealDelay > 0) {
                        revealDelay -= 1;
                        return;
                    }
                }
                // Counts runs after the reveal ends; with finishEventStep 80 and a period of 1 the
                // stands are removed 80 ticks after the last reveal, plus any delay.
                if (eventFinished) {
                    if (revealDelay == 0) {
                        eventFinishStep += 1;
                    }
                }
                // Also true when the player goes offline, which ends the opening at any step, even
                // before the big box exists.
                if (isEventFinished()) {
                    themeExecutor.stopTheme();
                    themeExecutor.stopSong();
                    finishEvent();
                    cancel();
                } else if (eventStep >= openData.startEventStep) {


                    if (eventStep == openData.startEventStep) {
                        // Spawned two blocks below the event location with a loot picked at random
                        // from the list; in multi-box openings only the small boxes' loots are
                        // revealed and claimed.
                        bigBoxEntity = (ArmorStand) openingLoc.getWorld().spawn(openingLoc.clone().subtract(0.0D, 2.0D, 0.0D), ArmorStand.class);
                        Loot loot = loots.get(Main.getRandom().nextInt(loots.size()));
                        boxEntities.put(bigBoxEntity, loot);
                        OpenUtils.updateBox(player, bigBoxEntity, OpenUtils.BoxState.BEFORE_REVEAL, openData.box, boxEntities.get(bigBoxEntity));
                        OpenUtils.updateEntity(bigBoxEntity);

                        themeExecutor.playAnimation(bigBoxEntity);
                        if (songPlayer == null) {
                            themeExecutor.playSong();
                        } else {
                            songPlayer.playSong();
                        }
                    }

                    // Charging starts five steps after the spiral particles stop, step 85 with
                    // defaults; the theme song is stopped first.
                    if (eventStep == openData.chargeEventStep+5) {

                        themeExecutor.stopSong();

                        if (openData.boxesToOpen == 1) {
                            chargeSingle();
                        } else {
                            chargeMultiple();
                        }

                    }


                    // A single box reveals on exactly revealEventStep, while multiple boxes use >=
                    // together with startReveal, so their reveal waits until the spawning task has
                    // placed every small box.
                    if (openData.boxesToOpen == 1 && eventStep == openData.revealEventStep) {

                        revealSingle();

                    }

                    if (openData.boxesToOpen > 1 && eventStep >= openData.revealEventStep && startReveal) {

                        revealMultiple();

                        startReveal = false;

                    }

                    // == Particles

                    if (eventStep <= openData.chargeEventStep) {
                        // Each run up to chargeEventStep plays a bell and spiral particles at the
                        // big box's head; this relies on startEventStep not exceeding
                        // chargeEventStep, as in the defaults, so bigBoxEntity is already spawned.
                        Location location = bigBoxEntity.getEyeLocation().subtract(0.0D, 0.075D, 0.0D);
                        location.getWorld().playSound(location, Sound.BLOCK_NOTE_BLOCK_BELL, 1.0F, 2.0F);
                        for (String particle : openData.box.getAnimationSettings().spiralParticles) {
                            WorldUtils.spawnParticle(location, particle);
                        }
                    }

                    // Fifty steps after charging ends (step 130 with defaults) the box bursts; for
                    // multi-box openings the big box stand is removed but stays in boxEntities,
                    // which is why later loops check isDead.
                    if (eventStep == openData.chargeEventStep+40+10) {
                        Location location = bigBoxEntity.getEyeLocation().subtract(0.0D, 0.075D, 0.0D);
                        World world = location.getWorld();
                        world.playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 1.0F, 1.0F);
                        world.playSound(location, Sound.BLOCK_ENDER_CHEST_OPEN, 1.0F, 0.0F);
                        for (String particle : openData.box.getAnimationSettings().explosionParticles) {
                            WorldUtils.spawnParticle(location, particle);
                        }
                        if (openData.boxesToOpen > 1) {
                            bigBoxEntity.remove();
                        }
                    }

                    // From then on every live box, big or small, emits idle particles each run.
                    if (eventStep > openData.chargeEventStep+40+10) {

                        for (ArmorStand boxEntity : boxEntities.keySet()) {
                            if (boxEntity.isDead()) { continue; }
                            Location location = boxEntity.getEyeLocation().subtract(0.0D, 0.075D, 0.0D);
                            for (String particle : openData.box.getAnimationSettings().idleParticles) {
                                WorldUtils.spawnParticle(location, particle);
                            }
                        }

                    }

                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, (long) openData.mainTaskPeriod);
    }

    // Private

    private void chargeSingle() {
        // Only effects: a single box keeps the loot it was given at the start step.
        OpenEffects.spawnCharge(bigBoxEntity);
        OpenEffects.playCharge(bigBoxEntity);
    }

    private void chargeMultiple() {
        OpenEffects.spawnCharge(bigBoxEntity);
        OpenEffects.playCharge(bigBoxEntity);

        // One point per box on a radius-3 circle around the big box's head; box i takes circle
        // point i and loots.get(i), so loots must hold at least boxesToOpen entries.
        List<Location> circleLocs = LocationUtils.getCircle(bigBoxEntity.getEyeLocation(), 3.0D, openData.boxesToOpen);
        // Spawns one small box every 3 ticks, e.g. 5 boxes over 12 ticks, three blocks below its
        // circle point and already showing its loot (AFTER_REVEAL).
        new BukkitRunnable() {
            int boxEntityIndex = 0;

            public void run() {
                if (isEventCancelled()) {
                    cancel();
                    return;
                }
                Location location = circleLocs.get(boxEntityIndex);
                World world = circleLocs.get(boxEntityIndex).getWorld();
                ArmorStand boxEntity = (ArmorStand) world.spawn(location.clone().subtract(0.0D, 3.0D, 0.0D), ArmorStand.class);
                Loot loot = loots.get(boxEntityIndex);
                boxEntities.put(boxEntity, loot);
                OpenUtils.updateBox(player, boxEntity, OpenUtils.BoxState.AFTER_REVEAL, openData.box, loot);
                OpenUtils.updateEntity(boxEntity);
                world.playSound(location, Sound.ENTITY_ITEM_PICKUP, 1.0F, 2.0F);
                boxEntityIndex += 1;
                if (boxEntityIndex == openData.boxesToOpen) {
                    // Lets the main task begin revealMultiple on its next run at or after
                    // revealEventStep.
                    startReveal = true;
                    cancel();
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 3L);

        // Spins every small box by 5 degrees of yaw per chargeTaskPeriod until the event is
        // cancelled.
        new BukkitRunnable() {
            public void run() {
                if (isEventCancelled()) {
                    cancel();
                    return;
                }
                for (ArmorStand entity : boxEntities.keySet()) {
                    if (entity == bigBoxEntity) { continue; }
                    if (entity.isDead()) { continue; }
                    Location loc = entity.getLocation();
                    loc.setYaw(loc.getYaw()-5.0F);
                    entity.teleport(loc);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, (long) openData.chargeTaskPeriod);
    }

    private void revealSingle() {
        // From here the main task honours revealDelay, holding back both its effects and the
        // finish countdown.
        tickRevealDelay = true;

        Loot loot = boxEntities.get(bigBoxEntity);
        // Duplication is decided before claimLoot runs for this loot, and the same flag picks the
        // hologram lines and the message entry.
        boolean duplicated = new LootAcquired(loot).isDuplicated(player);
        // Lines are reversed and stacked upward 0.25 blocks apart from one block above the box, so
        // the first configured line ends on top; three lines sit at +1.0, +1.25 and +1.5, the
        // first at +1.5.
        List<String> hologramLines = Lists.reverse(!duplicated ? loot.getAnimationSettings().discoverHologramLines : loot.getAnimationSettings().duplicateHologramLines);
        Location location = bigBoxEntity.getLocation().clone().add(0.0D, 1.0D, 0.0D);
        double offset = 0.0D;
        for (String line : hologramLines) {
            ArmorStand separateEntity = (ArmorStand) location.getWorld().spawn(location.clone().add(0.0D, offset, 0.0D), ArmorStand.class);
            separateEntity.setSmall(true);
            boxLineEntities.add(separateEntity);
            OpenUtils.updateEntity(separateEntity, GeneralPlaceholders.translate(player, openData.box, loot, line));
            offset += 0.25D;
        }
        OpenUtils.updateBox(player, bigBoxEntity, OpenUtils.BoxState.AFTER_REVEAL, openData.box, loot);
        LootHandler.lootMessages(player, openData.box, Collections.singletonList(new LootAcquired(loot, duplicated)));
        LootHandler.claimLoot(player, this, bigBoxEntity, openData.box, loot);

        // Starts the finish countdown in the main task.
        eventFinished = true;
    }

    private void revealMultiple() {
        // Captured because inside the anonymous runnable this refers to the runnable.
        OpenExecutor openExecutor = this;

        tickRevealDelay = true;

        // Copy without the big box; reveal order follows the HashMap's key order, not spawn order.
        List<ArmorStand> smallBoxEntities = new ArrayList<>(boxEntities.keySet());
        smallBoxEntities.remove(bigBoxEntity);

        new BukkitRunnable() {
            int boxEntityIndex = 0;
            List<LootAcquired> lootsAcquired = new ArrayList<>();
            public void run() {
                if (isEventCancelled()) {
                    cancel();
                    return;
                }
                // Waits while a delay is pending without advancing the index, so no box is
                // skipped.
                if (revealDelay > 0) { return; }
                ArmorStand boxEntity = smallBoxEntities.get(boxEntityIndex);
                Loot loot = boxEntities.get(boxEntity);
                boolean duplicated = new LootAcquired(loot).isDuplicated(player);
                lootsAcquired.add(new LootAcquired(loot, duplicated));
                List<String> hologramLines = Lists.reverse(!duplicated ? loot.getAnimationSettings().discoverHologramLines : loot.getAnimationSettings().duplicateHologramLines);
                Location location = boxEntity.getLocation().clone().add(0.0D, 1.0D, 0.0D);
                double offset = 0.0D;
                for (String line : hologramLines) {
                    ArmorStand separateEntity = (ArmorStand) location.getWorld().spawn(location.clone().add(0.0D, offset, 0.0D), ArmorStand.class);
                    separateEntity.setSmall(true);
                    boxLineEntities.add(separateEntity);
                    OpenUtils.updateEntity(separateEntity, GeneralPlaceholders.translate(player, openData.box, loot, line));
                    offset += 0.25D;
                }
                OpenUtils.updateBox(player, boxEntity, OpenUtils.BoxState.AFTER_REVEAL, openData.box, loot);
                LootHandler.claimLoot(player, openExecutor, boxEntity, openData.box, loot);
                boxEntityIndex += 1;
                // Messages for all boxes go out once, as a batch, after the last reveal; with
                // revealTaskPeriod 20 and 5 boxes that is 80 ticks after the first.
                if (boxEntityIndex == openData.boxesToOpen) {
                    LootHandler.lootMessages(player, openData.box, lootsAcquired);
                    eventFinished = true;
                    cancel();
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, (long) openData.revealTaskPeriod);
    }

    /**
     * && binds tighter than ||, so an offline player ends the event whatever the step.
     */
    public boolean isEventFinished() {
        return eventFinished && eventFinishStep == openData.finishEventStep || !player.isOnline();
    }

    /**
     * Removes every stand spawned for this opening, releases the player's and vault's busy flags,
     * stops the theme and custom song, then sets eventCancelled so the charge and reveal tasks
     * cancel on their next run.
     */
    public void finishEvent() {
        for (ArmorStand entity : boxEntities.keySet()) {
            entity.remove();
        }
        for (ArmorStand entity : boxLineEntities) {
            entity.remove();
        }
        PlayerDataManager.getData(player).setBusyOpening(false);
        if (openData.vault != null) {
            openData.vault.setDuringOpening(false);
        }
        themeExecutor.stopTheme();
        if (songPlayer != null) {
            songPlayer.stopSong();
        }
        // The big box is only spawned once the start step is reached
        if (bigBoxEntity != null) {
            bigBoxEntity.remove();
        }
        cancelEvent();
    }

    // Getters

    public Location getEventLocation() {
        // A vault location is moved to its block centre, 0.75 up; without a vault the player's
        // position is offset by half a block. The yaw is turned 180 degrees from the player's so
        // the box faces them.
        Location location = (openData.vault!=null&&openData.vault.getVaultLoc()!=null) ? openData.vault.getVaultLoc().add(0.5D, 0.75D, 0.5D) : player.getLocation().add(0.5D, 0.0D, 0.5D);
        location.setYaw(player.getLocation().getYaw() - 180.0F);
        return location;
    }

    public boolean isEventCancelled() {
        return eventCancelled;
    }

    public void cancelEvent() {
        // Only sets the flag; side tasks see it on their next run, while the main task stops
        // through isEventFinished.
        eventCancelled = true;
    }

    public Player getPlayer() {
        return player;
    }

    public ArmorStand getBigBoxEntity() {
        return bigBoxEntity;
    }

    // Setters

    public void setRevealDelay(int revealDelay) {
        // Read by the main task and revealMultiple; it only takes effect after a reveal has begun,
        // since the main task counts it down only then.
        this.revealDelay = revealDelay;
    }
}
