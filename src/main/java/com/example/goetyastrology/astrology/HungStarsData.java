package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * The hung stars of one realm: headings into the sky, each with a sign, a reference id and an owner, capped at
 * {@value #CAP} per realm. The owner is stored but not checked here.
 */
public final class HungStarsData extends SavedData {
    private static final String ID = "goetyastrology_hung_stars";
    public static final int CAP = 64;
    /** Headings closer than this (a ~2° cone) count as the same star. */
    private static final double MIN_ANGLE_COS = Math.cos(Math.toRadians(2.0));

    public record Entry(Vec3 direction, boolean sign, String refId, String owner) {}

    private final List<Entry> entries = new ArrayList<>();

    public static HungStarsData of(ServerLevel realm) {
        return realm.m_8895_().m_164861_(HungStarsData::load, HungStarsData::new, ID);
    }

    public List<Entry> entries() {
        // This returns a copy, so callers cannot change the list without going through add or
        // removeNearest, which mark the data dirty.
        return List.copyOf(entries);
    }

    /** Hangs a star, or returns false when the realm is full or any other star sits within the spacing of this heading. */
    public boolean add(Vec3 direction, boolean sign, String refId, String owner) {
        // The cap is checked before spacing, so a full realm refuses even a well-spaced heading.
        if (entries.size() >= CAP) return false;
        for (Entry star : entries) {
            // Both sides are normalized, so the dot product is the cosine of the angle between
            // them.
            if (star.direction().m_82541_().m_82526_(direction.m_82541_()) >= MIN_ANGLE_COS) return false;
        }
        entries.add(new Entry(direction.m_82541_(), sign, refId, owner));
        // Marking dirty is what makes the new star get saved.
        m_77762_();
        return true;
    }

    /** Removes the star nearest this heading if one sits within the aiming cone, else null. */
    @Nullable
    public Entry removeNearest(Vec3 direction) {
        Vec3 look = direction.m_82541_();
        // Starting best at the threshold means only stars inside the cone qualify. On equal
        // cosines the later star wins.
        double best = MIN_ANGLE_COS;
        Entry bestEntry = null;
        int bestIndex = -1;
        for (int i = 0; i < entries.size(); i++) {
            Entry star = entries.get(i);
            double cos = star.direction().m_82541_().m_82526_(look);
            if (cos >= best) {
                best = cos;
                bestEntry = star;
                bestIndex = i;
            }
        }
        if (bestEntry == null) return null;
        entries.remove(bestIndex);
        m_77762_();
        return bestEntry;
    }

    /** The first star whose heading lies within the aiming cone of this direction, else null. */
    @Nullable
    public Entry aimedAt(Vec3 direction) {
        Vec3 look = direction.m_82541_();
        for (Entry star : entries) {
            // This gives the first match in insertion order, not the nearest. Two stars each 2°
            // from the aim can both match, so this can differ from removeNearest.
            if (star.direction().m_82541_().m_82526_(look) >= MIN_ANGLE_COS) return star;
        }
        return null;
    }

    private static HungStarsData load(CompoundTag tag) {
        HungStarsData data = new HungStarsData();
        // 10 is the compound tag type, so entries of any other type are ignored.
        ListTag list = tag.m_128437_("Stars", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            Vec3 dir = new Vec3(e.m_128459_("Dx"), e.m_128459_("Dy"), e.m_128459_("Dz"));
            // A heading of near-zero length, including one saved without its Dx, Dy or Dz values,
            // has no direction to normalize and is dropped.
            if (dir.m_82556_() < 1.0e-6) continue;
            data.entries.add(new Entry(dir.m_82541_(), e.m_128471_("Sign"), e.m_128461_("Ref"), e.m_128461_("Owner")));
        }
        return data;
    }

    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Entry star : entries) {
            CompoundTag e = new CompoundTag();
            e.m_128347_("Dx", star.direction().f_82479_);
            e.m_128347_("Dy", star.direction().f_82480_);
            e.m_128347_("Dz", star.direction().f_82481_);
            e.m_128379_("Sign", star.sign());
            e.m_128359_("Ref", star.refId());
            e.m_128359_("Owner", star.owner());
            list.add(e);
        }
        tag.m_128365_("Stars", list);
        return tag;
    }
}
