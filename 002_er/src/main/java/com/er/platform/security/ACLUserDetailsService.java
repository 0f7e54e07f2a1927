/*
 * Declares user lookup and access checks on top of Spring Security's UserDetailsService: the
 * current user's role, username and business object, finding users by email, choosing an
 * AuthProvider for a user in a context, checking whether one user may see another object's data,
 * changing a password and switching maintenance mode.
 */
package com.er.platform.security;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.model.BusinessObject;

import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public interface ACLUserDetailsService extends UserDetailsService {


    public BusinessObject getCurrentUsersRole();

    public String getCurrentUsersRoleName();

    public AuthProvider getPreferredAuthProvider(BusinessObject actualUser, PlatformContext actualContext);

    public BusinessObject getUserBusinessObject() throws PlatformException;

    BusinessObject getUserBusinessObjectByEmail(String email) throws AuthenticationException, PlatformException;

    public String getUsername();

    String getUserNameByEmail(String email) throws AuthenticationException, PlatformException;

    public boolean hasUserAccessToDataOf(BusinessObject user, BusinessObject objectToCheck) throws PlatformException;

    /**
     * Narrows the inherited return type to PlatformUserDetails, so callers get the business object
     * and read and write authorities without a cast.
     */
    public PlatformUserDetails loadUserByUsername(String username) throws UsernameNotFoundException;

    void setMaintanceMode(boolean maintanceMode);

    /**
     * LockedException is a subclass of AuthenticationException in Spring Security, so listing it
     * separately only documents that a locked account is one expected outcome.
     */
    String updateNewUserPassword(String newUserPass) throws AuthenticationException, PlatformException, LockedException;
}
