/*
 * Wraps one engine assumption for a configuration: building it takes a local id from the config
 * and registers the wrapper in the config's assumption table. getFact asks the engine for the fact
 * only once and caches it, and the other calls go straight to the wrapped engine object.
 */
package com.sap.sce.front.base;

import com.sap.sce.engine.expli_assumption;

import java.io.Serializable;

public class Assumption implements Serializable {
	private int _uid;
	private Config _config;
	private expli_assumption _assu;
	private	Fact _fact;

	private Assumption(expli_assumption assu, Config config) {
		_assu = assu;
		_config = config;
		_fact = null;
		_uid = _config.getNextLocalId();
		_config.addToAssuHashTable(this);
	}

	static Assumption getAssumption(expli_assumption assu, Config config) {
		return new Assumption(assu, config);
	}

	public Fact getFact() {
		// The first call looks the fact up and caches it, so every later call returns that same
		// Fact object.
		if (_fact == null) {
			_fact = Fact.getFact(_assu.expl_get_fact(), _config);
		}
		return _fact;
	}

	public boolean isDefault() {
		return _assu.expl_assumption_is_default_p();
	}

	public boolean isUser() {
		return _assu.expl_assumption_is_user_p();
	}
  
	public void remove() {
		_assu.expl_remove_assumption();
	}

  public int getUid() {
    return _uid;
  }
}
