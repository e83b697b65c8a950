/*
 * Holds a player's profile, stats and equipment state as public fields and serializes them into a
 * slash-delimited path. Equipment changes go through setNewRifle and setNewScope, which also clear
 * the add-ons tied to the old item. getPostUrl reads every stat and gear field, and print logs
 * that path. The class is Serializable, so instances can be written out and restored with these
 * field values.
 */
package com.lanrero.items;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;

public class Player implements Serializable
{
    /**
     * Fixed explicitly, so adding or changing members does not alter the stream identifier that
     * deserialization checks.
     */
    private static final long serialVersionUID = -1334666368243823320L;

    public String mUid = "";
    public String mName = "PLAYER";

    public int mRank = 0;
    public int mKills = 0;
    public int mDeaths = 0;
    public int mShotsFired = 0;
    public int mTargetsHit = 0;
    public int mWins = 0;
    public int mLosses = 0;
    public int mHeadShots = 0;
    public int mTotalMoney = 50;

    public int mGlobalStanding = -1;

    public int mB0 = 0;
    public int mB1 = 0;
    public int mB2 = 0;
    public int mB3 = 0;
    public int mB4 = 0;
    public int mB5 = 0;

    public int mCurrentScope = 0;
    public int mHasNightVision = 0;

    public int mCurrentRifle = 0;
    public int mHasSuppressor = 0;
    public int mHasRecoilPad = 0;
    public int mHasHighCapMags = 0;
    public int mHasBipod = 0;
    public int mHasHelmet = 0;

    /**
     * Skill levels start at -1 rather than 0, and the path then carries them as "-1".
     */
    public int mBreathingLevel = -1;
    public int mScoutingLevel = -1;
    public int mDiversionLevel = -1;
    public int mTacticsLevel = -1;
    public int mAssualtLevel = -1;

    public int mHeadshotStreak = 0;

    public int mBulletProofStreak = 0;

    /**
     * Set to the creation time in epoch milliseconds. Deserializing does not rerun this
     * initializer, so a restored player keeps its stored value.
     */
    public long mStartTime = new Date().getTime();

    public Player()
    {

    }

    public void create(String uid, String name)
    {
        mUid = uid;
        mName = name;
    }

    /**
     * Clears the suppressor, recoil pad, high-capacity magazine and bipod flags, since those
     * belong to the replaced rifle. mHasHelmet is not touched.
     */
    public void setNewRifle(int weaponId)
    {
        mCurrentRifle = weaponId;
        mHasSuppressor = 0;
        mHasRecoilPad = 0;
        mHasHighCapMags = 0;
        mHasBipod = 0;
    }

    /**
     * Clearing night vision means a new scope starts without it, even if the old one had it.
     */
    public void setNewScope(int scopeId)
    {
        mCurrentScope = scopeId;
        mHasNightVision = 0;
    }

    /**
     * Emits "/key/value" pairs in a fixed order and ends with a slash. A default player starts
     * "/rank/0/kills/0/total_money/50/b0/0". mUid, mName, mGlobalStanding, the streak counters and
     * mStartTime are not included.
     */
    public String getPostUrl()
    {
        String url;

        url = "/rank/" + mRank;
        url += "/kills/" + mKills;
        url += "/total_money/" + mTotalMoney;

        url += "/b0/" + mB0;
        url += "/b1/" + mB1;
        url += "/b2/" + mB2;
        url += "/b3/" + mB3;
        url += "/b4/" + mB4;
        url += "/b5/" + mB5;

        url += "/current_scope/" + mCurrentScope;
        url += "/has_nightvision/" + mHasNightVision;

        url += "/current_rifle/" + mCurrentRifle;
        url += "/has_suppressor/" + mHasSuppressor;
        url += "/has_recoilpad/" + mHasRecoilPad;
        url += "/has_highcapmags/" + mHasHighCapMags;
        url += "/has_bipod/" + mHasBipod;

        url += "/breathing_level/" + mBreathingLevel;
        url += "/scouting_level/" + mScoutingLevel;
        url += "/diversion_level/" + mDiversionLevel;
        url += "/tactics_level/" + mTacticsLevel;
        url += "/assualt_level/" + mAssualtLevel;

        url += "/deaths/" + mDeaths;
        url += "/shots_fired/" + mShotsFired;
        url += "/targets_hit/" + mTargetsHit;
        url += "/wins/" + mWins;
        url += "/losses/" + mLosses;
        url += "/head_shots/" + mHeadShots;

        url += "/has_helmet/" + mHasHelmet;

        url += "/";
        url = url.replaceAll(" ", "");

        return url;
    }

    /**
     * Writes the path from getPostUrl to the Android debug log under a fixed tag.
     */
    public void print()
    {
        String tag = ":::: PLAYER DATA :::: ";
        String url;

        url = " : " + getPostUrl();
        Log.d(tag, url);
    }
}
