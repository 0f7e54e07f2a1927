/*
 * Converts characteristic values between their language-independent internal strings and localized
 * display strings. The constructor works out display lengths and sign handling from the type, and
 * for string types builds two lookup tables between internal values and language texts.
 * toLocalized and toIndependent split multi-valued input on the field delimiter and convert each
 * part with a single-value helper. That helper dispatches on value type: numbers go through the
 * language's NumberFormat, dates through the inner _DateFormat, and strings through the tables.
 * When no language is given, the session default language is used for number and date formats.
 */
package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Helper class, which formats the value of a cstic into a format that is
 * defined by the data of the cstic and the linked language.
 * Furthermore, it converts a formated value back in an internal value, 
 * which can be stored in the characteristic.
 */

public class CsticValueFormat implements SceConstants
{
	/*
	 * Logging service for this class
	 */
	private final static ILoggingHandle logging =
		LoggingServiceFactory
			.getLoggingHandle(CsticValueFormat.class.getName());

	private CsticType _csticType;
	/**
	 * Display width of the integer part, counting grouping separators and a sign slot; -1 means no
	 * limit.
	 */
	private int _intLength;
  /**
   * Integer digits counted without grouping separators but with the sign slot; only
   * toIndependent's length check reads it.
   */
  private int _internalIntLength;
	private int _fractionLength;
	private int _totalLength;
	private boolean _negativesAllowed;
	private hashtable _itol; // from internal to localized
	private hashtable _ltoi; // from localized to internal
	private language _lang;

	public CsticValueFormat(CsticType csticType, language lang) {
		_lang = lang;
		_csticType = csticType;
		_itol = null;
		_ltoi = null;
		_totalLength = -1;
		_intLength = -1;
		_fractionLength = -1;
    _internalIntLength = -1;
		_negativesAllowed = false;
		Integer theLengthVal;

		switch (_csticType.getValueType()) {

			case TYPE_UNDEFINED :
			case TYPE_BOOLEAN :
			case TYPE_CLASS : 
                theLengthVal = _csticType.getTypeLength();
                if( theLengthVal != null ) {
                	_totalLength = theLengthVal.intValue();
                }
				break;

			// numeric value types
			case TYPE_INTEGER :
			case TYPE_FLOAT :
			case TYPE_TIME :
			case TYPE_CURRENCY : {
				Integer lengthVal = _csticType.getTypeLength();
				Integer scaleVal = _csticType.getNumberScale();
				String template = _csticType.getEntryFieldMask();
				// Without a type length only the total length is taken from the mask, and the
				// integer and fraction lengths stay -1, which later means no limit.
				if( lengthVal == null ) {
					// without a type length, the length is taken from the entry field mask
					if( template != null ) {
						_totalLength = template.length();						
					}
				} else {
					_totalLength = lengthVal.intValue();
					 if ( (scaleVal != null) && (scaleVal.intValue() > 0) ) {
					   _fractionLength = scaleVal.intValue();	 
					 } else {
					   _fractionLength = 0;
					 }
					_intLength = _totalLength - _fractionLength;
          _internalIntLength = _intLength;
					// Example: type length 10 with scale 2 gives fraction 2 and integer 8; (8-1)/3
					// = 2 grouping characters make integer 10 and total 12. A mask starting with
					// "-" raises them to 11 and 13 and the internal length from 8 to 9, and the
					// decimal separator then brings the total to 14.
					int maxGroupingChars = (_intLength - 1) / 3;
					_totalLength += maxGroupingChars;
					_intLength += maxGroupingChars;
					if ((template != null) && (template.startsWith("-"))) {
						_totalLength++;
						_intLength++;
            _internalIntLength++;
						_negativesAllowed = true;
					}
					if (_fractionLength > 0)
						_totalLength++;
				}
				_itol = null;
				_ltoi = null;
			} break;

			// date
			case TYPE_DATE :
				break;

			// symbolic values with language dependent texts
			case TYPE_STRING : {
				String[] staticDomain;
				Integer totalLength = _csticType.getTypeLength();
				if (totalLength == null)
					_totalLength = -1;
				else
					_totalLength = totalLength.intValue();
				_itol = new hashtable();
				_ltoi = new hashtable();
				// When additional values are allowed, the typical domain seeds the tables instead
				// of the static domain.
				if (_csticType.isAdditionalValuesAllowed())
					staticDomain = _csticType.getTypicalDomain();
				else
					staticDomain = _csticType.getStaticDomain();
				kb_cstic kbCstic = _csticType.getKbCstic();
				for (int i = 0; i < staticDomain.length; i++) {
					String indep = staticDomain[i];
					String local;
					try {
						cstic_value cValue =
							_csticType.ealToSceValue(indep);
						if (cValue != null)
							local =
								kbCstic.kb_get_val_text(
									(symbol_value) cValue,
									_lang);
						else
							local = indep;
					} catch (Exception e) {
						// A value whose text cannot be read maps to the nil string, and later
						// entries with the same text overwrite earlier ones in _ltoi.
						local = CsticType.getNilString();
					}
					_itol.put(indep, local);
					_ltoi.put(local, indep);
					// The text cut to the total length is also mapped back, so a total length of 5
					// lets "Mediu" find the same value as "Medium".
					if (_totalLength != -1 && _totalLength < local.length())
						local = local.substring(0, _totalLength);
					_ltoi.put(local, indep);
				}
				break;
			}
			default :
				throw new IllegalArgumentException(
					"CsticType "
						+ _csticType.getName()
						+ " has unknown value type: "
						+ _csticType.getValueType());
		}
	}

	public synchronized String toLocalized(String independent) {
		if (_csticType.isMultiValued()) {
			String[] values = Cstic.parseValues(independent);
			StringBuffer result =
				new StringBuffer(independent.length());
			char sep = CsticType.getFieldDelimiter();
			for (int i = 0; i < values.length; i++) {
				if (i > 0)
					result.append(sep);
				result.append(_singleToLocalized(values[i]));
			}
			return result.toString();
		}
		return _singleToLocalized(independent);
	}

	private String _singleToLocalized(String independent) {

		String formatted = independent;

		if (independent == null
			|| independent.equals(CsticType.getNilString())) {
			return CsticType.getNilString();
		}
		switch (_csticType.getValueType()) {
			default :
				// Types without their own case, such as undefined and class types, are only cut to
				// the total length.
				if (_totalLength != -1 && _totalLength < independent.length())
					return independent.substring(0, _totalLength);
				else
					return independent;

			case TYPE_INTEGER :
			case TYPE_FLOAT :
			case TYPE_TIME :
			case TYPE_CURRENCY : {

				NumberFormat format = _getNumberFormat();
				// Grouping separators appear only when an explicit language was given.
				if( null != _lang ) {
					format.setGroupingUsed(true);
				} else {
					format.setGroupingUsed(false);
				}
				format.setMaximumIntegerDigits(_intLength == -1 ? Integer.MAX_VALUE : _intLength);
				format.setMaximumFractionDigits(_fractionLength == -1 ? Integer.MAX_VALUE : _fractionLength);
				format.setMinimumFractionDigits(_fractionLength == -1 ? 0 : _fractionLength);
				try {
					double value = Double.valueOf(independent).doubleValue();
					formatted = format.format(value);
					try {
						// The formatted text is parsed back and compared with the original value.
						// A difference above 1.0 means leading integer digits were cut off by the
						// digit limit. Example: with integer length 3, 12345 formats as "345", so
						// the result becomes "!3!".
						Number num = format.parse(formatted);
						double diff = Math.abs(num.doubleValue() - value);
						if (diff > 3.2379e-319 && diff > 1.0)
							formatted = "!"
								+ formatted.substring(
									0,
									formatted.length() - 2)
								+ "!";
					} catch (ParseException e) {
						// Formatted text that cannot be parsed back becomes an empty string.
						formatted = "";
					}
				} catch (NumberFormatException e) {
					// Input that is not numeric is returned unchanged.
					formatted = independent;
				}
			
				break;
			}

			case TYPE_STRING :
			case TYPE_BOOLEAN : {
				if (_itol != null) {
					formatted = (String) _itol.get(independent);
					if (formatted == null)
						formatted = independent;
				}
				break;
			}

			case TYPE_DATE : {
				try {
					// Example: 19940101 gives day 1, then month 1 and year 1994; the month is
					// reduced by one because GregorianCalendar counts months from zero.
					int n = Integer.parseInt(independent); // 19940101
					int day = n % 100;
					n /= 100;
					int month = n % 100;
					int year = n / 100;
					Date d =
						new GregorianCalendar(year, month - 1, day).getTime();
					return _getDateFormat().format(d);
				} catch (Exception e) {
					// Any failure, including non-numeric input, returns the input unchanged.
					formatted = independent;
				}
				break;
			}
			
		}
		return formatted;
	}

	/**
	 * This is the reverse of toLocalized and also splits multi-valued input on the field
	 * delimiter.
	 */
	public synchronized String toIndependent(String localized) {
		if (_csticType.isMultiValued()) {
			String[] values = Cstic.parseValues(localized);
			StringBuffer result =
				new StringBuffer(localized.length());
			char sep = CsticType.getFieldDelimiter();
			for (int i = 0; i < values.length; i++) {
				if (i > 0)
					result.append(sep);
				result.append(_singleToIndependent(values[i]));
			}
			return result.toString();
		}
		return _singleToIndependent(localized);
	}

	private String _singleToIndependent(String localized) {
		if (localized == null
			|| localized.equals(CsticType.getNilString())) {
			return CsticType.getNilString();
		}
		switch (_csticType.getValueType()) {
			case TYPE_INTEGER :
			case TYPE_FLOAT :
			case TYPE_TIME :
			case TYPE_CURRENCY : {
				NumberFormat format = _getNumberFormat();
				if (format != null) {
					format.setGroupingUsed(true);
					format.setMaximumIntegerDigits(_intLength == -1 ? Integer.MAX_VALUE : _intLength);
					format.setMaximumFractionDigits(_fractionLength == -1 ? Integer.MAX_VALUE : _fractionLength);
					try {
						Number num = format.parse(localized);
						// The parsed number's own toString becomes the internal form, for example
						// "1234" or "12.5".
						String internal = num.toString(); 
						int dotpos = internal.indexOf(".");
						boolean violated = false;
						// When negatives are allowed, _internalIntLength includes a sign slot, so
						// positive values get one digit less. Example: with length 9, "-12345678"
						// passes but "123456789" is rejected.
						int subtractOneForPositive = (_negativesAllowed && ! internal.startsWith("-"))? 1 : 0;
						if (dotpos == -1) {
							violated = _internalIntLength != -1 && internal.length() > (_internalIntLength - subtractOneForPositive);
						} else {
							// Example: with fraction length 2, "12.345" has the dot at index 2 and
							// 3 fraction digits, so it is rejected.
							violated = (
								(_internalIntLength != -1 && dotpos > (_internalIntLength - subtractOneForPositive)) ||
								(_fractionLength != -1 && ((internal.length() -  dotpos - 1) > _fractionLength)));
						}
						if( ! _negativesAllowed) {
                                                violated = violated || (internal.startsWith("-"));
                                                }
						// A value that breaks a limit becomes the nil string instead of being
						// clipped.
						if (violated) {
							internal = CsticType.getNilString();
						}
						return internal;
					} catch (ParseException e) {
						return CsticType.getNilString();
					}
				}
				// This break is reached only when no number format is available, and the input is
				// then returned unchanged.
				break;
			}

			case TYPE_STRING :
			case TYPE_BOOLEAN : {
				// Only string types build tables, so boolean values, and text not found in a
				// table, pass through unchanged.
				if (_ltoi != null) {
					String result = (String) _ltoi.get(localized);
					if (result == null)
						result = localized;
					return result;
				}
				break;
			}

			case TYPE_DATE : {
				try {
					Date d = _getDateFormat().parse(localized);
					GregorianCalendar c = new GregorianCalendar();
					c.setTime(d);
					// Example: 15 January 1994 becomes 1994*10000 + 1*100 + 15 = 19940115.
					int internalFormat =
						c.get(GregorianCalendar.YEAR) * 10000
							+ (c.get(GregorianCalendar.MONTH) +1) * 100
							+ c.get(GregorianCalendar.DAY_OF_MONTH);
					return Integer.toString(internalFormat);
				} catch (ParseException e) {
					return CsticType.getNilString();
				} catch (NullPointerException ne) {
					return CsticType.getNilString();
				}
			}

			default :
				return localized;
		}
		return localized;
	}

	/**
	 * A value of -1 means the length is unknown.
	 */
	public int getFormatTotalLength() {
		return _totalLength;
	}

	public int getFormatIntLength() {
		return _intLength;
	}
	
	public int getFormatFractionLength() {
		return _fractionLength;
	}
  

	/**
	 * A new formatter is built on each call, using the locale of the given or default language.
	 */
	private DateFormat _getDateFormat() {
		language lang = null;
		if (_lang == null) {
			lang = EalSession.getDefaultLanguage();
		} else {
			lang = _lang;
		}
		return new _DateFormat(lang.get_locale());
	}

  public NumberFormat _getNumberFormat() {
        language lang = null;
        if (_lang == null) {
                lang = EalSession.getDefaultLanguage();
        } else {
                lang = _lang;
        }
        return Environment.get_number_format(lang);
  }  


	/**
	 * Formats dates in the locale's short style. Parsing accepts an all-digit date first and then
	 * falls back to the short locale format and to MM/dd/yyyy.
	 */
	private class _DateFormat extends DateFormat {

		private DateFormat inner;
		private SimpleDateFormat englishParser;

		public _DateFormat(Locale datelocale) {
			inner =
				DateFormat.getDateInstance(DateFormat.SHORT, datelocale);
			englishParser = new SimpleDateFormat("MM/dd/yyyy", datelocale);
		}

		/**
		 * Lenient mode is passed to both the locale formatter and the fallback parser.
		 */
		public void setLenient(boolean lenient) {
			inner.setLenient(lenient);
			englishParser.setLenient(lenient);
		}

		public Date parse(String text, ParsePosition position) {
			Date result = null;
			try {
				int index = position.getIndex();
				String parseText = text.substring(index);
				int number = Integer.parseInt(parseText);
				// The position moves to the end of the text, so the caller sees the whole text as
				// consumed.
				position.setIndex(text.length());  
				int year = number / 10000;
				int month; 
				int day;
				// If the leading digits are below 1300 the text is read as MMddyyyy, otherwise as
				// yyyyMMdd. Example: "01151994" gives 115 below 1300, so year 1994, month 1, day
				// 15; "19940115" gives the same date.
				if (year < 1300) {
					year = number % 10000;
					int inter = number / 10000; 
					month = inter / 100; 
					day = inter % 100; 
				} else {
					int inter = number % 10000; 
					month = inter / 100; 
					day = inter % 100; 
				}
				result = new GregorianCalendar(year, month - 1, day).getTime();
			} catch (NumberFormatException nfe) {
				result = inner.parse(text, position);
				if (result == null) {
					result = englishParser.parse(text, position);
				}
			}
			return result;

		}

		public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			return inner.format(date, toAppendTo, fieldPosition);
		}
	}
	
	public String toLocalized(String value, language lang) {
		// TODO Not yet implemented
		return null;
	}

}
