/*
 * Plain holder for the eight configuration lists that ConfigXmlParser.parseConfig returns and
 * PatternConfig.getInstance copies into its own fields.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import java.util.List;

public final class PatternLists
{
    /**
     * Each getter returns the stored list object itself, so callers share that list with this
     * holder.
     */
    public final List getPeriods()
    {
        return this.periods;
    }

    public final void setPeriods(List periods)
    {
        this.periods = periods;
    }

    public final List getTypes()
    {
        return this.types;
    }

    public final void setTypes(List types)
    {
        this.types = types;
    }

    public final List getSectors()
    {
        return this.sectors;
    }

    public final void setSectors(List sectors)
    {
        this.sectors = sectors;
    }

    public final List getCategories()
    {
        return this.categories;
    }

    public final void setCategories(List categories)
    {
        this.categories = categories;
    }

    public final List getRegions()
    {
        return this.regions;
    }

    public final void setRegions(List regions)
    {
        this.regions = regions;
    }

    public final List getTags()
    {
        return this.tags;
    }

    public final void setTags(List tags)
    {
        this.tags = tags;
    }

    public final List getGroups()
    {
        return this.groups;
    }

    public final void setGroups(List groups)
    {
        this.groups = groups;
    }

    public final List getLevels()
    {
        return this.levels;
    }

    public final void setLevels(List levels)
    {
        this.levels = levels;
    }

    /**
     * The fields are declared after the accessors and all start null, so a getter returns null for
     * any list whose setter has not been called.
     */
    private List periods = null;

    private List types = null;

    private List sectors = null;

    private List categories = null;

    private List regions = null;

    private List tags = null;

    private List groups = null;

    private List levels = null;

}
