/*
 * Builds a two-level config menu from AstrologyConfig.configRows(). With no category, it lays out
 * one button per distinct category in two columns, and each button opens a new instance of this
 * screen filtered to that category. A category page gives each row a toggle, a slider or a
 * disabled label, chosen by the value's type. Every edit is written into the live config, followed
 * by AstrologyConfig.refreshCaches() and a save of SPEC. Reset and back buttons sit at the bottom
 * of both pages.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;

import org.slf4j.Logger;

/**
 * The Astrology config screen, built from the same {@link AstrologyConfig#configRows()}
 * that writes the file, and editing the live {@link AstrologyConfig#SPEC}.
 */
public class AstrologyConfigScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Prefix of every lang key this screen uses; each row also has a {@code .tooltip} key. */
    private static final String KEY = "gui.goety_astrology.config.";

    /**
     * The screen that back returns to. Category pages are given the same parent, so back from any
     * page leaves the whole menu rather than returning to the category list.
     */
    private final Screen parent;
    /** {@code null} is the category list; a name is one category's rows. */
    @Nullable
    private final String category;

    public AstrologyConfigScreen(Screen parent) {
        // The public entry point, which always opens the category list.
        this(parent, null);
    }

    private AstrologyConfigScreen(Screen parent, @Nullable String category) {
        super(Component.m_237115_(KEY + "title"));
        this.parent = parent;
        this.category = category;
    }

    @Override
    protected void m_7856_() {
        List<AstrologyConfig.ConfigRow> rows = AstrologyConfig.configRows();
        int centerX = f_96543_ / 2;
        if (category == null) {
            // Categories keep the order of their first row and skip duplicates, so rows in
            // categories A, B, A give two buttons, A then B.
            List<String> categories = new ArrayList<>();
            for (AstrologyConfig.ConfigRow row : rows) {
                if (!categories.contains(row.category())) {
                    categories.add(row.category());
                }
            }
            for (int i = 0; i < categories.size(); i++) {
                String name = categories.get(i);
                // Even indices go in the left column and odd ones in the right, two per 24-pixel
                // row: index 3 lands at x = centerX + 4, y = 40 + 1 * 24 = 64.
                int column = i % 2;
                int x = column == 0 ? centerX - 204 : centerX + 4;
                int y = 40 + (i / 2) * 24;
                m_142416_(Button.m_253074_(
                        Component.m_237115_(KEY + "category." + name),
                        b -> f_96541_.m_91152_(new AstrologyConfigScreen(parent, name)))
                    .m_252987_(x, y, 200, 20).m_253136_());
            }
        } else {
            // Rows stack down from 36 by the height addRow reports, which is 22 for every kind of
            // widget.
            int y = 36;
            for (AstrologyConfig.ConfigRow row : rows) {
                if (row.category().equals(category)) {
                    y += addRow(row, y);
                }
            }
        }
        // The two bottom buttons: reset the page shown, and back.
        if (category == null) {
            m_142416_(Button.m_253074_(
                    Component.m_237115_(KEY + "reset_all"),
                    b -> reset(null))
                .m_252987_(centerX - 155, f_96544_ - 28, 150, 20).m_253136_());
        } else {
            m_142416_(Button.m_253074_(
                    Component.m_237115_(KEY + "reset_category"),
                    b -> reset(category))
                .m_252987_(centerX - 155, f_96544_ - 28, 150, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237115_(KEY + "back"), b -> m_7379_())
            .m_252987_(centerX + 5, f_96544_ - 28, 150, 20).m_253136_());
    }

    /**
     * A null category resets every row, otherwise only that category's rows. A failed save is only
     * logged, and the page still reopens with the reset values in memory.
     */
    private void reset(@Nullable String category) {
        for (AstrologyConfig.ConfigRow row : AstrologyConfig.configRows()) {
            if (category == null || row.category().equals(category)) {
                row.value().set(row.value().getDefault());
            }
        }
        AstrologyConfig.refreshCaches();
        try {
            AstrologyConfig.SPEC.save();
        } catch (Exception failed) {
            LOGGER.warn("Config screen could not save the reset", failed);
        }
        // Reopen the page so every widget re-reads the reset values.
        f_96541_.m_91152_(new AstrologyConfigScreen(parent, category));
    }

    /** Adds the widget for one config row and returns the height it takes. */
    private int addRow(AstrologyConfig.ConfigRow row, int y) {
        // The lang key joins the prefix, category and row key with dots, and the tooltip key adds
        // .tooltip to it.
        String base = KEY + row.category() + "." + row.key();
        Component name = Component.m_237115_(base);
        Component tooltip = Component.m_237115_(base + ".tooltip");
        int centerX = f_96543_ / 2;
        Consumer<AbstractWidget> add = this::m_142416_;

        // Booleans become a full-width toggle: each click flips the stored value, saves, and
        // relabels the button from the new value rather than re-reading it.
        if (row.value() instanceof ForgeConfigSpec.BooleanValue booleanValue) {
            Button button = Button.m_253074_(boolLabel(name, Boolean.TRUE.equals(booleanValue.get())), b -> {
                // A null stored value counts as false, so the first click stores true.
                boolean now = !Boolean.TRUE.equals(booleanValue.get());
                booleanValue.set(now);
                save();
                b.m_93666_(boolLabel(name, now));
            }).m_252987_(centerX - 155, y, 310, 20).m_253136_();
            button.m_257544_(Tooltip.m_257550_(tooltip));
            add.accept(button);
            return 22;
        }
        if (row.value() instanceof ForgeConfigSpec.DoubleValue
                || row.value() instanceof ForgeConfigSpec.IntValue
                || row.value() instanceof ForgeConfigSpec.LongValue) {
            // Bounds come from the row key alone, not from the value's own spec range, so a key
            // missing from range() gets 0 to 1.
            double min = range(row.key(), true);
            double max = range(row.key(), false);
            // The slider works in 0 to 1; the label shows the value it maps to.
            DoubleFunction<Component> textOf = fraction -> Component.m_237113_(
                name.getString() + ": " + valueText(row.key(), Mth.m_14139_(fraction, min, max)));
            double current = ((Number) row.value().get()).doubleValue();
            // The current value becomes a fraction clamped to 0..1, e.g. 250 on bounds 0..500
            // gives 0.5. A zero-width range starts at 0 rather than dividing by zero.
            double start = max > min ? Mth.m_14008_((current - min) / (max - min), 0.0, 1.0) : 0.0;
            AbstractSliderButton slider = new AbstractSliderButton(centerX - 155, y, 310, 20,
                    textOf.apply(start), start) {
                @Override
                protected void m_5695_() {
                    m_93666_(textOf.apply(f_93577_));
                }

                @Override
                protected void m_5697_() {
                    // Maps the fraction back onto min..max and rounds for the integer types, so a
                    // fraction of 0.501 on 0..500 gives 250.5, which stores as 251.
                    double real = Mth.m_14139_(f_93577_, min, max);
                    if (row.value() instanceof ForgeConfigSpec.IntValue intValue) {
                        intValue.set((int) Math.round(real));
                    } else if (row.value() instanceof ForgeConfigSpec.LongValue longValue) {
                        longValue.set(Math.round(real));
                    } else if (row.value() instanceof ForgeConfigSpec.DoubleValue doubleValue) {
                        doubleValue.set(real);
                    }
                    // Only the caches are refreshed here; writing the file waits for the release
                    // handler below, so a drag does not save on every step.
                    AstrologyConfig.refreshCaches();
                    m_5695_();
                }

                @Override
                public void m_7691_(double mouseX, double mouseY) {
                    super.m_7691_(mouseX, mouseY);
                    // Saves once, when the click or drag ends.
                    try {
                        AstrologyConfig.SPEC.save();
                    } catch (Exception failed) {
                        LOGGER.warn("Config screen could not save the toml", failed);
                    }
                }
            };
            slider.m_257544_(Tooltip.m_257550_(tooltip));
            add.accept(slider);
            return 22;
        }
        // Values without a toggle or slider are shown as a disabled button and edited in the file.
        Button button = Button.m_253074_(
                name.m_6881_().m_7220_(Component.m_237113_("  ")).m_7220_(
                    Component.m_237115_(KEY + "in_file").m_130940_(ChatFormatting.DARK_GRAY)),
                b -> { }).m_252987_(centerX - 155, y, 310, 20).m_253136_();
        // Inactive, so the empty click handler never runs and the row serves only as a label with
        // its tooltip.
        button.f_93623_ = false;
        button.m_257544_(Tooltip.m_257550_(tooltip));
        add.accept(button);
        return 22;
    }

    /** The bounds a slider maps across. */
    private static double range(String key, boolean min) {
        // One key gives both ends of the range, and the boolean picks which end. Only the shower
        // multiplier has a nonzero minimum.
        return switch (key) {
            case "eclipseOneInNights" -> min ? 0 : 500;
            case "fallingStarOneInPerPlayerSecond" -> min ? 0 : 2000;
            case "minBurnRadius" -> min ? 0 : 64;
            case "perHitDamageCap" -> min ? 0 : 100000;
            case "fallingStarShowerChanceMultiplier" -> min ? 0.05 : 1;
            default -> min ? 0 : 1;
        };
    }

    /**
     * Listed chance keys show as whole percentages, so 0.256 shows 26%. Other values print whole
     * numbers below a billion without decimals and anything else to two places, so 12.0 shows 12
     * and 0.375 shows 0.38.
     */
    private String valueText(String key, double value) {
        return switch (key) {
            case "fertilizerBloomChance", "fertilizerDoubleChance", "fertilizerTripleChance",
                 "lunaticMoonChance", "lunaticMoonFullMoonChance", "bossExecuteHealthFraction"
                -> String.format(Locale.ROOT, "%.0f%%", value * 100.0);
            default -> (value == Math.floor(value) && Math.abs(value) < 1.0e9)
                ? String.format(Locale.ROOT, "%.0f", value)
                : String.format(Locale.ROOT, "%.2f", value);
        };
    }

    /**
     * The name text followed by a green on or a red off lang entry.
     */
    private Component boolLabel(Component name, boolean value) {
        return Component.m_237113_(name.getString() + ": ").m_7220_(Component.m_237115_(
            value ? KEY + "on" : KEY + "off").m_130940_(value ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * Used by the toggles; the slider saves through its own release handler instead.
     */
    private void save() {
        AstrologyConfig.refreshCaches();
        try {
            AstrologyConfig.SPEC.save();
        } catch (Exception failed) {
            LOGGER.warn("Config screen could not save the toml", failed);
        }
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        m_280039_(graphics);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The title is drawn centred, 15 pixels from the top in white, after the background and
        // before the widgets.
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Back and close both return to the parent, never to the category list.
        f_96541_.m_91152_(parent);
    }
}
