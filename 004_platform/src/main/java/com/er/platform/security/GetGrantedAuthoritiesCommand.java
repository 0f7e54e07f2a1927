/*
 * Builds the Spring Security authorities of a user object. Each role linked through hasRole
 * becomes a UserGrantedAuthority that pairs the role's object name with the role object. The
 * authorities are collected into a hash set. loadUserByUsername and hasUserAccessToDataOf use the
 * result and pass it to the SQL authority commands.
 */
package com.er.platform.security;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;

public class GetGrantedAuthoritiesCommand implements Command<Collection<GrantedAuthority>> {
  private static final Logger LOGGER = LoggerFactory.getLogger(GetGrantedAuthoritiesCommand.class);

  /**
   * The user whose roles are read; set only by the constructor.
   */
  BusinessObject userBo;

  public GetGrantedAuthoritiesCommand(BusinessObject userBo) {
    this.userBo = userBo;
  }

  @Override
  public Collection<GrantedAuthority> execute(PlatformContext ctx) throws PlatformException {
    LOGGER.debug("Getting UserGrantedAuthority for {}", userBo);
    Collection<GrantedAuthority> authorities = Sets.newHashSet();
    Collection<BusinessObject> roleList = ctx.commandFactory()
        .<BusinessObject, Collection<BusinessObject>>getRelAttrValues().businessObject(userBo).businessAttribute(Application.hasRole)
        .execute();
    LOGGER.debug("Creating UserGrantedAuthority for roles: {}", roleList);
    for (BusinessObject roleBo : roleList) {
      // A role without an object name still yields an authority, with a null name, rather than
      // being skipped.
      String roleName = ctx.commandFactory().<BusinessObject, String>getDataAttrValue().businessObject(roleBo).businessAttribute(Platform.objectName)
          .execute().transform(Functions.toStringFunction()).orNull();
      UserGrantedAuthority authority = new UserGrantedAuthority(roleName, roleBo);
      authorities.add(authority);
    }
    return authorities;
  }
}
