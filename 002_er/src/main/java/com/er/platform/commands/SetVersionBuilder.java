package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

public interface SetVersionBuilder
    extends CommandBuilder<Integer> {

    /**
     * Negative sentinels keep clear of real version numbers: NONE means no version, NEXT means the
     * first free one.
     */
    int NONE = -1;
    int NEXT = -2;

    /**
     * boToSetVersion refer to a target BO that will receive the current version number
     */
    SetVersionBuilder primary(BusinessObject boToSetVersion);

    /**
     * restore given version
     */
    SetVersionBuilder restore(int version);

    /**
     * store a version <br>
     * the version number is chosen on the returned builder
     */
    VersionNumberBuilder save();

    /**
     * set version number to save
     */
    SetVersionBuilder saveVersion(int version);

    /**
     * Helper returned by save(); both methods store the choice on the parent and hand it back so
     * chaining carries on.
     */
    class VersionNumberBuilder {

        private final SetVersionBuilder parent;

        VersionNumberBuilder(SetVersionBuilder parent) {
            this.parent = parent;
        }

        /**
         * use first available version number
         */
        public SetVersionBuilder next() {
            // NEXT leaves the choice of number to the command.
            parent.saveVersion(NEXT);

            return parent;
        }

        /**
         * use provided version number
         */
        public SetVersionBuilder number(int version) {
            // The number is passed on unchecked, so a negative value reaches the parent as given.
            parent.saveVersion(version);

            return parent;
        }

    }

}
