/*
 * Carries the settings for one trading pattern type: three public strings plus a set of private
 * string attributes and a flag, reached through getters and setters. PatternConfig creates one
 * empty instance per configured type. resetAll and clearPrices then wipe different subsets of
 * fields so an instance can be refilled.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

public final class PatternInfo
{
    /**
     * These public fields are read and written directly, and neither resetAll nor clearPrices
     * touches them.
     */
    public String code;

    public String detail;

    public String label;

    private String format = null;

    private String name = null;

    private String extra = null;

    private String maxValue = null;

    private String rounding = null;

    /**
     * Starts as an empty string, unlike the other attributes, so getDefaultValue returns non-null
     * until a setter stores null.
     */
    private String defaultValue = "";

    private String note = null;

    private String unit = null;

    private String alias = null;

    private String turnover = null;

    private String scale = null;

    private String subtitle = null;

    private String lotSize = null;

    private String reserved = null;

    private String minValue = null;

    private String precision = null;

    private String suffix = null;

    private String amount = null;

    private String volume = null;

    private boolean enabled = false;

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getAlias()
    {
        return alias;
    }

    public final void setAlias(String alias)
    {
        this.alias = alias;
    }

    public final String getUnit()
    {
        return unit;
    }

    public final void setUnit(String unit)
    {
        this.unit = unit;
    }

    public final String getFormat()
    {
        return format;
    }

    public final void setFormat(String format)
    {
        this.format = format;
    }

    public final String getScale()
    {
        return scale;
    }

    public final void setPrecision(String precision)
    {
        this.precision = precision;
    }

    public final String getMinValue()
    {
        return minValue;
    }

    public final void setScale(String scale)
    {
        this.scale = scale;
    }

    public final String getMaxValue()
    {
        return maxValue;
    }

    public final void setMinValue(String minValue)
    {
        this.minValue = minValue;
    }

    public final String getDefaultValue()
    {
        return defaultValue;
    }

    public final void setMaxValue(String maxValue)
    {
        this.maxValue = maxValue;
    }

    public final String getSuffix()
    {
        return suffix;
    }

    public final void setRounding(String rounding)
    {
        this.rounding = rounding;
    }

    public final String getVolume()
    {
        return volume;
    }

    public final void setLotSize(String lotSize)
    {
        this.lotSize = lotSize;
    }

    public final String getAmount()
    {
        return amount;
    }

    public final void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public final String getTurnover()
    {
        return turnover;
    }

    public final void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    public final void setExtra(String extra)
    {
        this.extra = extra;
    }

    /**
     * Sets every private string attribute except defaultValue to null and sets enabled back to
     * false; the public code, detail and label keep their values.
     */
    public final void resetAll()
    {
        name = null;
        alias = null;
        unit = null;
        format = null;
        precision = null;
        minValue = null;
        maxValue = null;
        rounding = null;
        volume = null;
        amount = null;
        turnover = null;
        scale = null;
        reserved = null;
        lotSize = null;
        suffix = null;
        extra = null;
        note = null;
        subtitle = null;
        enabled = false;
    }

    /**
     * Clears a narrower set than resetAll: maxValue, minValue, unit, format, precision, rounding,
     * lotSize, volume, amount and turnover go to null, while name, alias, scale, suffix, extra,
     * note, subtitle, reserved, defaultValue and enabled keep their values.
     */
    public final void clearPrices()
    {
        maxValue = null;
        unit = null;
        format = null;
        precision = null;
        minValue = null;
        rounding = null;
        lotSize = null;
        volume = null;
        amount = null;
        turnover = null;
    }

    public final void setVolume(String volume)
    {
        this.volume = volume;
    }

    public final void setAmount(String amount)
    {
        this.amount = amount;
    }

    public final void setTurnover(String turnover)
    {
        this.turnover = turnover;
    }

}
