/*
 * Singleton observable that marks cstic values fetched through a type; the private constructor
 * leaves C_TYPE as the only instance, named $TYPE.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.language;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class kb_type_observable
	implements kb_observable
{

	/**
	 * Message number handed to the T100 resource lookup for the language-specific text.
	 */
	private static final int C_TYPE_OBSERVABLE_MSG = 625;

	/**
	 * Observable for type based cstic fetchings.
	 */
	public final static kb_type_observable C_TYPE = new kb_type_observable( "$TYPE" );

	/********************************/
	/* instance variables           */
	/********************************/
    private String             m_name;

	/********************************/
	/* constructors                 */
	/********************************/

	private kb_type_observable( String name )
	{
		m_name = name;
	}

	/********************************/
	/* printing                     */
	/********************************/

	@Override
	public String toString()
	{
		return m_name;
	}

	@Override
	public String expl_get_text()
	{
		return m_name;
	}

	@Override
	public String expl_get_text( language lang )
	{
		// Unlike the no-argument form, which returns the raw name, this looks up a localized
		// message by C_TYPE_OBSERVABLE_MSG.
		return ResourceAccessor_T100_ARBG34.get_msg_from_t100( lang, C_TYPE_OBSERVABLE_MSG );
	}

	/********************************/
	/* persistence                  */
	/********************************/
	/**
	 * Writes this object to Output Stream
	 */
	@Override
	public void util_save( ObjectOutputStream out )
		throws IOException
	{
		// Persists only the fixed int 1, not the name, as the saved form of this singleton.
		out.writeInt( 1 );
	}

}
