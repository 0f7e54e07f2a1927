package com.er.platform.context.filters;

// empty interface, used as typesafe container
public interface Order {

}
