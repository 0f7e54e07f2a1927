/*
 * Counterpart of the read command for write authority. It passes the granted authorities to
 * AbstractSQLAuthoritiesCommand, starts from a base authority of zero and limits the computation
 * to the createsObjectsVisibleFor relation attribute.
 */
package com.er.platform.security;

import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.vocabulary.Application;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;

public class GetSQLWriteAuthorityCommand extends AbstractSQLAuthoritiesCommand {

    /**
     * Shared by all instances and returned as is by getBrasForComputation.
     */
    private static final Set<BusinessRelationAttribute> brasForComputation = Sets.newHashSet(Application.createsObjectsVisibleFor);

    public GetSQLWriteAuthorityCommand(final Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }

    @Override
    protected BigInteger getBaseAuthority() {
        // Zero base, unlike the read command's ROLE_USER_AND_SCHEMA_GA.
        return BigInteger.ZERO;
    }

    @Override
    protected Set<BusinessRelationAttribute> getBrasForComputation() {
        return brasForComputation;
    }

}
