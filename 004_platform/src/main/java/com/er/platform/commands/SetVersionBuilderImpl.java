/*
 * Builder for a version command on a primary business object, holding a save index, a restore
 * index and the primary. Both indexes start at -1 and keep that value unless set. The built
 * command receives this builder to read them.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;

public class SetVersionBuilderImpl extends AbstractCommandBuilder<Integer> implements SetVersionBuilder {

    protected int saveVersion = -1;
    protected int restoreVersion = -1;
    protected BusinessObject primary;

    public SetVersionBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Integer> doBuild() {
        return new SetVersionCommandImpl(this);
    }

    public final SetVersionBuilder primary(BusinessObject bo) {
        this.primary = bo;
        return this;
    }

    /**
     * Sets only the restore index; the save index is left as it was.
     */
    public final SetVersionBuilder restore(int idx) {
        this.restoreVersion = idx;
        return this;
    }

    /**
     * Returns a nested builder that is given this builder, rather than setting an index directly.
     */
    public final SetVersionBuilder.VersionNumberBuilder save() {
        return new SetVersionBuilder.VersionNumberBuilder(this);
    }

    /**
     * Sets the save index directly and returns this builder for chaining.
     */
    public final SetVersionBuilder saveVersion(int idx) {
        this.saveVersion = idx;
        return this;
    }

}
