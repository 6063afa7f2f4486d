/* Stand-in for the Bukkit API's org.bukkit.FireworkEffect: a firework explosion's shape and colours. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Builder builder) {
        this.type = builder.type;
        this.flicker = builder.flicker;
        this.trail = builder.trail;
        this.colors = List.copyOf(builder.colors);
        this.fadeColors = List.copyOf(builder.fadeColors);
    }

    public static Builder builder() { return new Builder(); }

    public Type getType() { return type; }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            // A non-Color element fails here with ClassCastException, and a null one fails only
            // later, in build's List.copyOf; Bukkit's builder rejects both with
            // IllegalArgumentException.
            for (Object color : colors) this.colors.add((Color) color);
            return this;
        }

        public Builder withFade(Iterable<?> colors) {
            for (Object color : colors) this.fadeColors.add((Color) color);
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(this);
        }
    }
}
