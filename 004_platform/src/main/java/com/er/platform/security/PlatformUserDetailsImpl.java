/*
 * Holds Spring Security user details, filled in through a fluent Builder. Setters fill a builder,
 * build() copies it and wraps the copy, and every getter reads straight from that private copy.
 * Because of the copy, later builder calls do not change details already built, although the
 * authorities collection and the business object are shared by reference. Besides the standard
 * account flags it carries a business object and read and write authority numbers.
 */
package com.er.platform.security;

import com.er.platform.model.BusinessObject;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

public class PlatformUserDetailsImpl implements PlatformUserDetails {

    /**
     * Builder class for construction of objects.
     */
    public static class Builder implements Serializable {

        private String username;
        private String password;
        /**
         * The four account flags default to false, so details built without calling enabled(true)
         * and the other flag setters report a disabled, expired and locked account.
         */
        private boolean enabled;
        private boolean accountNonExpired;
        private boolean credentialsNonExpired;
        private boolean accountNonLocked;
        /**
         * Stored as passed, not copied; getAuthorities returns this same collection, or null if it
         * was never set.
         */
        private Collection<? extends GrantedAuthority> authorities;
        private BusinessObject object;
        /**
         * Null unless set; the read and write authority values are supplied by the caller and not
         * computed here.
         */
        private BigInteger readAuthority;
        private BigInteger writeAuthority;

        /**
         * Private: a builder is obtained through PlatformUserDetailsImpl.builder().
         */
        private Builder() {
        }

        /**
         * Copy constructor used by build; it copies field values only, so references such as
         * authorities and object stay shared with the source builder.
         */
        private Builder(final Builder other) {

            this.username = other.username;
            this.password = other.password;
            this.enabled = other.enabled;
            this.accountNonExpired = other.accountNonExpired;
            this.credentialsNonExpired = other.credentialsNonExpired;
            this.accountNonLocked = other.accountNonLocked;
            this.authorities = other.authorities;
            this.object = other.object;
            this.readAuthority = other.readAuthority;
            this.writeAuthority = other.writeAuthority;
        }

        /**
         * Every setter returns this for chaining and may be called any number of times; the last
         * value set wins.
         */
        public Builder accountNonExpired(final boolean accountNonExpired) {
            this.accountNonExpired = accountNonExpired;
            return this;
        }

        public Builder accountNonLocked(final boolean accountNonLocked) {
            this.accountNonLocked = accountNonLocked;
            return this;
        }

        public Builder authorities(final Collection<? extends GrantedAuthority> authorities) {
            this.authorities = authorities;
            return this;
        }

        /**
         * Each call snapshots the current settings, so one builder can produce several details
         * objects: build, then username("b"), then build again gives two users with different
         * names.
         */
        public PlatformUserDetails build() {
            return new PlatformUserDetailsImpl(new Builder(this));
        }

        public Builder credentialsNonExpired(final boolean credentialsNonExpired) {
            this.credentialsNonExpired = credentialsNonExpired;
            return this;
        }

        public Builder enabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder object(final BusinessObject object) {
            this.object = object;
            return this;
        }

        public Builder password(final String password) {
            this.password = password;
            return this;
        }

        public Builder readAuthority(final BigInteger readAuthority) {
            this.readAuthority = readAuthority;
            return this;
        }

        public Builder username(final String username) {
            this.username = username;
            return this;
        }

        public Builder writeAuthority(final BigInteger writeAuthority) {
            this.writeAuthority = writeAuthority;
            return this;
        }
    }

    /** Serial version UID. */
    private static final long serialVersionUID = 2407779125115755714L;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The snapshot made by build; nothing in this class writes to it after construction, which
     * keeps each built object fixed.
     */
    private final Builder builder;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PlatformUserDetailsImpl(final Builder builder) {
        super();
        this.builder = builder;
    }

    /**
     * This getter and the ones below delegate to the snapshot; reference fields that were never
     * set return null.
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return this.builder.authorities;
    }

    @Override
    public BusinessObject getObject() {
        return this.builder.object;
    }

    @Override
    public String getPassword() {
        return this.builder.password;
    }

    @Override
    public BigInteger getReadAuthority() {
        return this.builder.readAuthority;
    }

    @Override
    public String getUsername() {
        return this.builder.username;
    }

    @Override
    public BigInteger getWriteAuthority() {
        return this.builder.writeAuthority;
    }

    @Override
    public boolean isAccountNonExpired() {
        return this.builder.accountNonExpired;
    }

    @Override
    public boolean isAccountNonLocked() {
        return this.builder.accountNonLocked;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return this.builder.credentialsNonExpired;
    }

    @Override
    public boolean isEnabled() {
        return this.builder.enabled;
    }

}
