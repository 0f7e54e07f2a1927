/*
 * Computes a BigInteger bit vector of access rights from a collection of granted authorities. It
 * starts from the subclass's base value. For each UserGrantedAuthority it collects the authority's
 * role plus every role reached from it through the subclass's relation attributes. For each
 * collected role that has a roleAuthority value n, it sets bit n−1. Subclasses supply only the
 * base value and the relations to follow. Any other authority type is logged as an error and
 * skipped.
 */
package com.er.platform.security;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.vocabulary.Application;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;

public abstract class AbstractSQLAuthoritiesCommand implements Command<BigInteger> {

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSQLAuthoritiesCommand.class);

  private final Collection<? extends GrantedAuthority> authorities;

  public AbstractSQLAuthoritiesCommand(Collection<? extends GrantedAuthority> authorities) {
    this.authorities = authorities;
  }

  @Override
  public BigInteger execute(PlatformContext ctx) throws PlatformException {
    LOGGER.debug("Computing bit vector for {}, with start value {} and relationships {}", authorities, getBaseAuthority(),
        getBrasForComputation());
    BigInteger gaBitVector = getBaseAuthority();
    for (GrantedAuthority authority : authorities) {
      if (authority instanceof UserGrantedAuthority) {
        final UserGrantedAuthority grantedAuthority = (UserGrantedAuthority) authority;
        LOGGER.debug("Analysing authority {}", authority);
        // A hash set keeps a role reached through several relations from being visited twice;
        // setting an already-set bit would change nothing anyway.
        Collection<BusinessObject> roles = Sets.newHashSet(grantedAuthority.getRole());
        for (BusinessRelationAttribute bra : getBrasForComputation()) {
          roles.addAll(ctx.commandFactory().<BusinessObject, Collection<BusinessObject>>getRelAttrValues().businessAttribute(bra)
              .businessObject(grantedAuthority.getRole()).execute());
        }
        LOGGER.debug("Roles to consider {}", roles);
        for (BusinessObject role : roles) {
          Optional<Object> accessBit = ctx.commandFactory().<BusinessObject, Object>getDataAttrValue()
              .businessAttribute(Application.roleAuthority).businessObject(role).execute();
          LOGGER.debug("Role{} has bit {} to set", role, accessBit);
          if (accessBit.isPresent()) {
            // The stored value must be an Integer, or a ClassCastException follows. For example
            // roleAuthority 3 sets bit index 2, which ORs 4 into the vector. A value of 0 gives
            // index −1, and setBit then throws ArithmeticException.
            gaBitVector = gaBitVector.setBit(BigInteger.valueOf(((Integer) accessBit.get())).subtract(BigInteger.ONE).intValue());
            LOGGER.debug("Setting bit nb {} (={} as int, ={} as bits)  to bit vector, which gives {} as int (={} as bits)", accessBit.get(),
                BigInteger.valueOf(2).pow(((Integer) accessBit.get()) - 1), Long.toBinaryString(BigInteger.valueOf(2).pow(((Integer) accessBit.get()) - 1).longValue()),
                gaBitVector, Long.toBinaryString(gaBitVector.longValue()));
          } else {
            LOGGER.warn("No roleAuthority set for {}", role);
          }
        }
      } else {
        LOGGER.error("Expected UserGrantedAuthority but found " + authority.getClass().getName());
      }
    }
    LOGGER.warn("Authority smaller than 0. For write access it is expected to be greater than 1 or User should have atleast one role.");
    return gaBitVector;
  }

  /**
   * Start value of the vector before any role bits are set; it is called twice per execute, once
   * for logging.
   */
  protected abstract BigInteger getBaseAuthority();

  /**
   * Relations followed one step from each authority's role to find more roles; it is also called
   * twice per execute.
   */
  protected abstract Set<BusinessRelationAttribute> getBrasForComputation();
}
