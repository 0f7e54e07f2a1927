package com.er.platform.security;

import com.er.platform.model.BusinessObject;

import java.math.BigInteger;

import org.springframework.security.core.userdetails.UserDetails;

public interface PlatformUserDetails extends UserDetails {
    /**
     * Get business object base on which user is getting his data.
     * @return object of terminology 
     */
    public BusinessObject getObject();
    
    /**
     * Authorities are held as BigInteger values rather than lists.
     */
    public BigInteger getReadAuthority();
    
    public BigInteger getWriteAuthority();
}
