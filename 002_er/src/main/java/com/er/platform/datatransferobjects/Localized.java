/*
 * Base for transfer objects that carry a localization key and a free-text comment. Subclasses copy
 * both strings through the protected constructor, which rejects a null template with the
 * NullPointerException thrown by Preconditions.checkNotNull.
 */
package com.er.platform.datatransferobjects;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public abstract class Localized {

	public Localized() {

	}

	protected Localized(@Nonnull Localized template) {
		Localized tmplt = Preconditions.checkNotNull(template, "the provided template is null");
		l10nKey = tmplt.l10nKey;
		comment = tmplt.comment;
	}

	public String getComment() {
		return comment;
	}
	public String getL10nKey() {
		return l10nKey;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setL10nKey(String l10nKey) {
		this.l10nKey = l10nKey;
	}

	public String l10nKey;
	public String comment;
}
