package com.sap.vmc.service.impl;

import java.util.ArrayList;

/**
 * The ServiceConfigurations of the services of one service layer.
 */
public class ServiceConfigurationList extends ArrayList {
}
