/*
 * Carries a user's role for Spring Security. The role name is what authority checks compare, and
 * getRole keeps the role's business object for platform code that needs it.
 */
package com.er.platform.security;

import com.er.platform.model.BusinessObject;

import org.springframework.security.core.GrantedAuthority;

/**
 * A user's role: its name as the authority, and the role's business object.
 */
public class UserGrantedAuthority implements GrantedAuthority {
  private static final long serialVersionUID = 4360591380405328573L;

  private final String roleName;
  private final BusinessObject role;

  public UserGrantedAuthority(String roleName, BusinessObject role) {
    this.roleName = roleName;
    this.role = role;
  }

  @Override
  public String getAuthority() {
    return roleName;
  }

  public BusinessObject getRole() {
    return role;
  }

  @Override
  public String toString() {
    return roleName + " (" + role + ")";
  }
}
