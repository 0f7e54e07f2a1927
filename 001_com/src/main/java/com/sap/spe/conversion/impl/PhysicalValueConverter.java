package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

/**
 * Provides static methods for converting physical values from one unit into another unit.
 * The generic conversion formula is:
 * 		
 * valResultUnit = (valInitialUnit * numerator_multiplier) / denominator_multiplier + addConst
 */
public abstract class PhysicalValueConverter{


	/**
	 * Math.exp(k * C_LOG10) is used throughout as 10^k; with k = 3 it yields about 1000.0, subject
	 * to floating-point rounding rather than an exact power of ten.
	 */
	private static final double C_LOG10 =  Math.log(10);
	private static final double C_CONST1 = 0.1e+01; 
	/**
	 * Loop threshold for the continued fraction: once the remaining fractional part is at or below
	 * this, the expansion stops.
	 */
	private static final double C_EPS = 0.2e-30;
	/**
	 * Upper bound for the approximated numerator; any convergent whose numerator would exceed it
	 * ends the expansion.
	 */
	private static final double C_MAXU = 0.99999e+05;
	private static final double C_MAXV = 0.99999e+05;
	


	/**
	 * Converts a physical value from one unit into another unit according to a generic 
	 * conversion formula. Both units must be of the same dimension.
	 *
	 * @param valueIn  the value to be converted (in the initial unit) - not null
	 * @param unitIn   the initial unit - not null
	 * @param unitOut  the resulting unit - not null
	 *
	 * @return a PhysValConvResult object containing the converted value (in the resulting unit), 
	 * the numerator and denominator multipliers from the initial unit to the resulting unit, 
	 * the difference of the exponents of both units, and the offset value to be added to
	 * the multiplied value
	 *
	 * @throws ConversionArithmeticException if the resulting unit has a numerator fraction with value 0 (zero)
	 * @throws ConversionArithmeticException if the computed denominator multiplier is 0 (zero)
	 * @throws ConversionIllegalArgumentException if one of the given units is null
	 * @throws ConversionIllegalArgumentException if the given units are of different dimensions
	 * @throws ConversionIllegalArgumentException if the dimension name of one of the given units is null
	 */
	public static PhysValConvResult convert(final BigDecimal valueIn,final PhysicalUnit unitIn,final PhysicalUnit unitOut)
	throws ConversionIllegalArgumentException, ConversionArithmeticException{
		// The engine supplies both the trace switch and the decimal count used for rounding the
		// result.
		ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
		
		boolean traceIsActive = ((ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine()).quantityConversionEngineIsTracing();
		
		int expAll = 0;
		
		if(traceIsActive)
		{
		
		convEng.writeQuantityConversionTrace(" ", 0);
		convEng.writeQuantityConversionTrace("PhysicalValueConverter.convert  ", 0);
		convEng.writeQuantityConversionTrace("------------------------------------------------- ", 0);
		convEng.writeQuantityConversionTrace("parameters    ", 1);
		convEng.writeQuantityConversionTrace("valueIn       " + valueIn , 2);
		convEng.writeQuantityConversionTrace("unitIn        " + (unitIn == null ? null : unitIn.getUnitName()) , 2);
		convEng.writeQuantityConversionTrace("unitOut       " + (unitOut == null ? null : unitOut.getUnitName()) , 2);		
   		convEng.writeQuantityConversionTrace(" ", 0);
   		
		}
		
		// Dereferenced before the unit checks, so a null valueIn fails here with a
		// NullPointerException rather than a ConversionIllegalArgumentException.
		double doubleValueIn = valueIn.doubleValue();
		
		if((unitIn == null) || (unitOut == null)) 
		{
			
			Object[] messageParams = null;
		   	ConversionIllegalArgumentException excEx =new ConversionIllegalArgumentException(149, messageParams, null);
		   	throw excEx; 
		}
		
		String dimIn = unitIn.getDimensionName();
		String dimOut = unitOut.getDimensionName();
		
		if(dimIn == null) 
		{
		    Object[] messageParams = {unitIn.getUnitName()};
		   	ConversionIllegalArgumentException excEx = 
					new ConversionIllegalArgumentException(142,messageParams, null);
		  			   	throw excEx;
		}
		 
		if(dimOut == null) 
		{	

			Object[] messageParams = {unitOut.getUnitName()};
			ConversionIllegalArgumentException excEx=
				new ConversionIllegalArgumentException(142, messageParams, null);
		   	throw excEx;
		}
		
		if(!dimIn.equals(dimOut)) 
		{
		 	Object[] messageParams = {unitIn.getUnitName(),unitOut.getUnitName()};
		 	ConversionIllegalArgumentException excEx =	
		   				new ConversionIllegalArgumentException(135,messageParams, null);	   	
		   	throw excEx; 
		}

		
		
		double addConst;
		double numerator;
		double denominator;

		// Identical units skip the fraction arithmetic, so a unit whose fraction numerator is 0
		// can still be converted to itself.
		if(unitIn.equals(unitOut))
			{
			addConst=0;
			numerator = 1;
			denominator = 1;
			
			}

		else{
			if(unitOut.getFraction().getNumerator()==0)
			{
				Object[] messageParams = {unitOut.getUnitName()};
				ConversionArithmeticException excEx = new ConversionArithmeticException(136,messageParams, null );
				throw excEx;
			}

			// Offset difference expressed in the output unit: (offIn - offOut) * denOut / numOut /
			// 10^expOut. For offIn 273.15, offOut 0, fraction 1/1 and exponent 0 this gives
			// 273.15.
			addConst=(                ((unitIn.getOffset()-unitOut.getOffset())* unitOut.getFraction().getDenominator()/unitOut.getFraction().getNumerator())*Math.exp((0-unitOut.getFraction().getExponent())*C_LOG10)     );   
	         

			 // Only the exponent difference matters for the multiplier; it is applied to the
			 // denominator when negative and to the numerator otherwise, so the 10^k factor is
			 // always at least 1.
			 expAll = 
				(unitIn.getFraction().getExponent() - unitOut.getFraction().getExponent());

			 // Example: expIn 0, expOut 3 gives expAll -3, so the denominator becomes numOut *
			 // denIn * 1000.
			 if(expAll<0 ){
				denominator =(
								(
									(((double)unitOut.getFraction().getNumerator())*(unitIn.getFraction().getDenominator()))*
									Math.exp((-expAll)*C_LOG10)
								)						                 
							);
				numerator = ( (((double)unitIn.getFraction().getNumerator())*(unitOut.getFraction().getDenominator()))
							);}

			
			 else{
				 
				denominator =(
						 		(((double)unitOut.getFraction().getNumerator())*(unitIn.getFraction().getDenominator())))
						 		;
				numerator = (	(
										(((double)unitIn.getFraction().getNumerator())*(unitOut.getFraction().getDenominator()))*
										Math.exp(expAll*C_LOG10)   
									)				                 
									);
			}
		}		 
			 
			
			// Reached for identical units as well, where denominator is 1; zero can only come from
			// the computed product.
			if(denominator==0) {
				Object[] messageParams = {unitOut.getUnitName(),unitIn.getUnitName()};
				ConversionArithmeticException excEx = 
									new ConversionArithmeticException(137,messageParams, null );
				throw excEx;}
			
			else {
				// Computed in double, so precision beyond roughly 15 significant digits in valueIn
				// is lost before the BigDecimal scaling.
				double valueOut = doubleValueIn*(numerator/denominator)+addConst;
				
				// new BigDecimal(double) keeps the exact binary expansion, so setScale is what
				// brings the result to the configured decimal count.
				BigDecimal bdValueOut = new BigDecimal(valueOut);
				bdValueOut=bdValueOut.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(),BigDecimal.ROUND_HALF_UP);
				
				if(traceIsActive)
				{
				convEng.writeQuantityConversionTrace("==> resulting value:" + J2SECompatibilityUtils.bigDecimalToString(bdValueOut), 0);
				convEng.writeQuantityConversionTrace("add.Const: " + addConst, 3); 				
				convEng.writeQuantityConversionTrace("fraction:  " + numerator + "/" + denominator, 3); 				
	    		convEng.writeQuantityConversionTrace(" ", 0);
				}
				
				// The multipliers are truncated to long; a non-integer numerator or denominator
				// loses its fraction here, while the division above already used the full value.
				// The returned Fraction carries only the exponent difference.
				return new PhysValConvResult(bdValueOut,new Double(numerator).longValue(),new Double(denominator).longValue(),new Fraction(0,0,expAll),
					new BigDecimal(addConst).setScale(6,BigDecimal.ROUND_HALF_UP)
				);
			}
	}

	
	

	/**
	 * Converts a physical value according to a given mathematical fraction and a given offset value.
	 *
	 * @param valueIn   the value to convert
	 * @param num       the numerator factor of the conversion
	 * @param den       the denominator factor of the conversion
	 * @param offset    the offset added after multiplying with the fraction
	 *
	 * @return a PhysValConvResult object containing the result value converted from <code>valueIn</code>
	 *         according to <code>num</code>, <code>den</code>, and <code>offset</code>
	 *
	 * @throws ConversionArithmeticException if <code>den</code> is 0 (zero) 
	 */
	public static PhysValConvResult convertWithFactors(
		 double valueIn,double num, double den, double offset )
	 throws ConversionArithmeticException{

		ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
		
		boolean traceIsActive = ((ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine()).quantityConversionEngineIsTracing();
		
		if(traceIsActive)
		{
		
		convEng.writeQuantityConversionTrace(" ", 0);
		convEng.writeQuantityConversionTrace("PhysicalValueConverter.convertWithFactors  ", 0);
		convEng.writeQuantityConversionTrace("------------------------------------------------- ", 0);
		convEng.writeQuantityConversionTrace("parameters    ", 1);
		convEng.writeQuantityConversionTrace("valueIn       " + valueIn, 2);
		convEng.writeQuantityConversionTrace("fraction      " + num + "/" + den, 2);		
		convEng.writeQuantityConversionTrace("offset        " + offset , 2);
   		convEng.writeQuantityConversionTrace(" ", 0);
   		
		}
		
		  if (den == 0)               

		  {
			 ConversionArithmeticException ex = 
				new ConversionArithmeticException(29,null,null);
			 
				throw ex;
		  }
		 
		  // The offset is added after the fraction is applied, unlike
		  // convertWithFactorsAndExponent, which scales the offset as well.
		  double  valueOut = valueIn*num/den+offset;
		
			if(traceIsActive)
			{
			convEng.writeQuantityConversionTrace("==> resulting value: " + valueOut, 0); 
			convEng.writeQuantityConversionTrace(" ", 0); 
			}
			
		  // The BigDecimals are built from the raw doubles without setScale, so they may carry
		  // many binary-expansion digits.
		  return new PhysValConvResult( new BigDecimal(valueOut),num,den, new Fraction(0, 0),new BigDecimal(offset) );
	 }	   
	 
	 

	/**
	 * Converts a physical value according to a given mathematical fraction, 
	 * a given offset and a given exponent.
	 *
	 * @param valueIn   the value to convert
	 * @param num       the numerator factor and 
	 * @param den       the denominator factor of the fractional part of the conversion expression
	 * @param exponent  the exponent value of the conversion expression
	 * @param offset    the offset needed to be added within the conversion calculation
	 *
	 * @return a PhysValConvResult object containing the result value converted from <code>valueIn</code>
	 *         according to <code>num</code>, <code>den</code>, <code>exponent</code> and <code>offset</code>
	 *
	 * @throws ConversionArithmeticException if <code>den</code> is 0 (zero) 
	 */
	 	public static PhysValConvResult convertWithFactorsAndExponent(
		 double valueIn,double num, double den,int exponent, double offset )
	 throws ConversionArithmeticException{

			ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
			
			boolean traceIsActive = ((ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine()).quantityConversionEngineIsTracing();
			
			if(traceIsActive)
			{
			
			convEng.writeQuantityConversionTrace(" ", 0);
			convEng.writeQuantityConversionTrace("PhysicalValueConverter.convertWithFactorsAndExponent  ", 0);
			convEng.writeQuantityConversionTrace("------------------------------------------------- ", 0);
			convEng.writeQuantityConversionTrace("parameters    ", 1);
			convEng.writeQuantityConversionTrace("valueIn       " + valueIn, 2);
			convEng.writeQuantityConversionTrace("fraction      " + num + "/" + den, 2);		
			convEng.writeQuantityConversionTrace("exponent      " + exponent, 2);		
			convEng.writeQuantityConversionTrace("offset        " + offset , 2);
	   		convEng.writeQuantityConversionTrace(" ", 0);
	   		
        	}
  		
		double  valueOut;
		
		  if (den == 0)               

		  {
			 ConversionArithmeticException ex = 
				new ConversionArithmeticException(29,null,null);
			 
				throw ex;
		  }
		  
		// Order matters: the offset is added before scaling, so it is multiplied by 10^exponent
		// too.
		valueOut = (valueIn*num/den+offset);

		valueOut = valueOut*Math.exp(exponent*C_LOG10);
		
		if(traceIsActive)
		{
		convEng.writeQuantityConversionTrace("==> resulting value: " + valueOut, 0); 
		convEng.writeQuantityConversionTrace(" ", 0); 
		}
		
		return new PhysValConvResult( new BigDecimal(valueOut), num, den, new Fraction( 0, 0, exponent), new BigDecimal(offset) );
		  	
	 }	   

	

	/**
	 * Converts a physical value according to the given exponent part of a mathematical fraction.
	 *
	 * @param valueIn   the value to convert
	 * @param exponent  the exponent of the conversion expression
	 *
	 * @return a PhysValConvResult object containing the result value converted from <code>valueIn</code>
	 *         according to <code>exponent</code>
	 */
	 	public static PhysValConvResult convertWithExponent(
		 double valueIn, int exponent )
		{
	 	
	 	
		double  valueOut;
		
			ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
			
			boolean traceIsActive = ((ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine()).quantityConversionEngineIsTracing();
			
			if(traceIsActive)
			{
			
			convEng.writeQuantityConversionTrace(" ", 0);
			convEng.writeQuantityConversionTrace("PhysicalValueConverter.convertWithExponent  ", 0);
			convEng.writeQuantityConversionTrace("------------------------------------------------- ", 0);
			convEng.writeQuantityConversionTrace("parameters    ", 1);
			convEng.writeQuantityConversionTrace("valueIn       " + valueIn, 2);
			convEng.writeQuantityConversionTrace("exponent      " + exponent, 2);		
	   		convEng.writeQuantityConversionTrace(" ", 0);
	   		
        	}
  		
		  
		valueOut = (valueIn);
		
		valueOut = valueOut*Math.exp(exponent*C_LOG10);
		
	 	if(traceIsActive)
	 	{
		convEng.writeQuantityConversionTrace("==> resulting value: " + valueOut, 0); 
		convEng.writeQuantityConversionTrace(" ", 0); 
		}
		// Only the value is meaningful; multipliers are 0 and the fraction and offset are null, so
		// callers must not read them.
		return new PhysValConvResult( new BigDecimal(valueOut),0.0,0.0,null,null );
		  	
	 }	   


	/**
	 * Converts a fractional part of a mathematical fraction into a fraction with optimal denominator 
	 * and numerator values. In other words, this method computes [<i>numerator/denominator</i>] and
	 * then returns a Fraction object that contains [<i>converted_numerator/converted_denominator</i>],
	 * where <i>converted_numerator</i> &lt;= 99999 and <i>converted_denominator</i> &lt;= 99999.
	 * <p>
	 * <b>Please note:</b><br>
	 * If an approximation is needed, the condition is 10<sup>-6</sup> &lt; [<i>numerator/denominator</i>] &lt; 10<sup>5</sup>.
	 *
	 * @param num  the numerator of the fraction to be converted
	 * @param den  the denominator of the fraction to be converted
	 *
	 * @return a fraction object that contains [<i>converted_numerator/converted_denominator</i>]
	 *
	 * @throws ConversionArithmeticException if the given fraction value is not between 10<sup>-6</sup> and 10<sup>5</sup>
	 */
	public static Fraction convertToFraction5(double num, double den)
	throws ConversionArithmeticException {
		
		
		
	   ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
	    
	   boolean traceIsActive = ((ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine()).quantityConversionEngineIsTracing();
		
	   int j, iU, lU, nU, iV, lV, nV;

	
	   int numerator5; 
	   int denominator5;
	   
	   double r, s, u, v, faz;
	
	   // Seeds the convergent recurrences with the previous convergent 1/0 and the current one
	   // 0/1; iU/iV hold the current numerator and denominator, lU/lV the previous ones.
	   iU=0; lU=1; nU=0; iV=1; lV=0; nV=0;
	   
	   double offset =0.0;
    
	   
	   
	   if(traceIsActive)
	   {
	
	   convEng.writeQuantityConversionTrace(" ", 0);
	   convEng.writeQuantityConversionTrace("PhysicalValueConverter.convertToFraction5  ", 0);
	   convEng.writeQuantityConversionTrace("------------------------------------------------- ", 0);
	   convEng.writeQuantityConversionTrace("parameters", 1);
	   convEng.writeQuantityConversionTrace("fraction      " + num + "/" + den , 2);	
		convEng.writeQuantityConversionTrace("offset        " + offset , 2);
	   convEng.writeQuantityConversionTrace(" ", 0);
   
	   }
	   
	  // A zero part is passed through unchanged, so 0/5 or 5/0 comes back as is and no division is
	  // attempted.
	  if (num == 0.0 || den == 0.0) {
		
		// In order to avoid bad fraction calculation for f. ex. devision by zero 
		  Fraction fftmp = new Fraction((int)num, (int)den);
		  
		   if(traceIsActive)
		   {
		   convEng.writeQuantityConversionTrace("==> fraction: " + fftmp.getNumerator() + "/" + fftmp.getDenominator(), 0);
		   convEng.writeQuantityConversionTrace(" ", 0);
		   }
		   
		  return fftmp;
	  }

	  
	   
	  // Approximation is needed only when a part is non-integer or above 99999; otherwise the
	  // inputs are already a valid 5-digit fraction.
	  if (
	      (frac(num) != 0.0) || (frac(den) != 0.0)  
	      || (num > C_MAXU)  || (den > C_MAXV)
	     ) 
	   {
		 
		// faz is the value of the fraction to be approximated
		   faz = num/den;
		   
		   // Both bounds are exclusive: a value of exactly 1E-6 or 1E5 is also rejected.
		   if  ((faz <= 0.1e-05) || (faz >= 0.1e+06)) {
			  
			   if(traceIsActive)
			   {
			  convEng.writeQuantityConversionTrace("resulting value num/den " + faz, 1);
			  convEng.writeQuantityConversionTrace("==> resulting fraction is lower then 1E-6 or higher than 100000\t", 1);
	   			convEng.writeQuantityConversionTrace(" ", 1);
			  convEng.writeQuantityConversionTrace("==> !!ERROR", 0);
			   }
			  
			  Object[] messageParams = {Double.toString(faz)};
			   
		   	  ConversionArithmeticException excEx = 
		   	  	new ConversionArithmeticException(
		   	  		138, messageParams, null);
		 				  
		   	  throw excEx;   	  	
		   } 
		     
		   
		   double ff = faz;
		  


		   
		   //and now we calculate the continued fraction
		   
		   double whole = Math.floor(ff);
		   // The integer part becomes the first convergent a0/1; iV is still 1 from the initial
		   // seeding.
		   iU = (int)whole;         /* U=A    */
		   ff = ff - whole;         /* F=F-A  */
	    
		   
		   
		   
		   while (ff > C_EPS) {
		      
			   // Next continued-fraction term: the reciprocal of the remaining fractional part.
			   ff = C_CONST1/ff; 
		      whole  = Math.floor(ff);
			  r = whole * iU + lU;
			  
		      
		      // The candidate convergent is checked before it is accepted, so the result is the
		      // last convergent whose numerator and denominator both stay within 99999.
		      if (r > C_MAXU) break;
		      s = whole * iV + lV;
		      if ( s > C_MAXV) break;
		      j = (int)Math.floor(ff);
		   
		      
		      // Standard recurrence h(n) = a(n) * h(n-1) + h(n-2). Example: 0.75 gives terms 0, 1,
		      // 3 and convergents 0/1, 1/1, 3/4.
		      nU = j * iU + lU;
		      nV = j * iV + lV;
		      lU = iU;  
		      lV = iV;
		      iU = nU;
		      iV = nV;
		      ff = ff - j;
		   }
		   
		   
		   
		   
		   u = iU;
		   v = iV;
	    } 
		    
		else 
		{
		  // numerator and denominator are already small integers
		  Fraction fraction5 = new Fraction((int)num, (int)den);
		  
		   if(traceIsActive)
		   {
		   convEng.writeQuantityConversionTrace("==> resulting fraction: " + fraction5.getNumerator() + "/" + fraction5.getDenominator(), 0);
		   convEng.writeQuantityConversionTrace(" ", 0);
		   }
		   
		  return fraction5;
		}
	   
	  numerator5   = (int)u;        
	  denominator5 = (int)v;   
	  
	  // For a small nonzero value, every convergent after 0/1 can exceed the bounds, leaving 0/1;
	  // this is treated as an error rather than returning zero.
	  if(numerator5==0 && denominator5==1 && faz!=0.0)
	  {
  	   if(traceIsActive)
	  {  
		  convEng.writeQuantityConversionTrace("resulting value num/den " + faz, 1);
		  convEng.writeQuantityConversionTrace("==>resulting fraction is lower then 1E-6 or higher than 100000", 1);
   			convEng.writeQuantityConversionTrace(" ", 1);
		  convEng.writeQuantityConversionTrace("==> !!ERROR ", 0);
	  }
		  
	   	  ConversionArithmeticException excEx =
	   	  	new ConversionArithmeticException(139, null,  null);
	   	  throw excEx;
	  }
	  
	  Fraction ff = new Fraction(numerator5, denominator5);
	  
	   if(traceIsActive)
	  {
	   convEng.writeQuantityConversionTrace("==> fraction: " + ff.getNumerator()  + "/" + ff.getDenominator()  , 0);
	   convEng.writeQuantityConversionTrace(" ", 0);
	  }
	  
	  return ff;
	
	 }
	

	
	/**
	 * This internal method computes the fractional part of a double value.
	 *
	 * @param value  the double value to be converted
	 *
	 * @return double - the fractional part of <code>value</code>
	 */
		public static double frac(double value){
		
		double z;
	
		// Truncation toward zero keeps the sign: frac(2.5) = 0.5 and frac(-2.5) = -0.5.
		if (value >= 0.0) {
		   z = value - Math.floor (value);
		} else {
		   z = value + (-Math.ceil(value));
		}
		
		return z;
	   }
}
