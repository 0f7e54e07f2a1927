/*
 * Supplies the read-side settings for the shared SQL authority computation in
 * AbstractSQLAuthoritiesCommand. It uses the base authority ROLE_USER_AND_SCHEMA_GA and a set
 * holding only the hasAccessToDataOf relation attribute, and passes the granted authorities
 * straight to the superclass.
 */
package com.er.platform.security;

import com.er.platform.core.InternalConstants;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.vocabulary.Application;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;

public class GetSQLReadAuthorityCommand extends AbstractSQLAuthoritiesCommand {

    /**
     * Built once and shared by every instance; getBrasForComputation hands out this same mutable
     * set.
     */
    private static final Set<BusinessRelationAttribute> brasForComputation = Sets.newHashSet(Application.hasAccessToDataOf);

    public GetSQLReadAuthorityCommand(final Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }

    @Override
    protected BigInteger getBaseAuthority() {
        return InternalConstants.ROLE_USER_AND_SCHEMA_GA;
    }

    @Override
    protected Set<BusinessRelationAttribute> getBrasForComputation() {
        return brasForComputation;
    }

}
