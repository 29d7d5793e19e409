/*
 * Converts between integers and strings of digits from the standard Base64 alphabet (A–Z, then
 * a–z, then 0–9, then '+' and '/'), for digit values 0 to 63. The constructor fills a
 * value-to-character table and its exact inverse. encode and decode look up single digits in those
 * tables and reject values that are not below an instance's base. convertToBase64 chains encode
 * over repeated division by 64, using the instance held in Cocoon.base64. Both tables are static,
 * so every instance shares them, while each instance keeps its own base.
 */
package tech.sollaza.Utilities;

import java.util.HashMap;
import java.util.Map;

import tech.sollaza.Service.Cocoon;

public class BaseUtils {
	
	/**
	 * Upper bound for the digit values this instance accepts in encode and decode; a base above 64
	 * adds no digits, because the tables stop at 63.
	 */
	private int base;
	/**
	 * Static, so each constructor call replaces this table for all instances, although the
	 * contents are always rebuilt the same.
	 */
	private static Map<Integer, Character> encodeMap;
	private static Map<Character, Integer> decodeMap;
	
	public BaseUtils(int base) {
		this.base = base;
		setEncodeMap(new HashMap<Integer, Character>());
		setDecodeMap(new HashMap<Character, Integer>());
		// Entry n maps to the nth alphabet character, e.g. 26 to 'a' and 52 to '0'; the decode
		// table below must stay its exact inverse.
		getEncodeMap().put(0, 'A');
		getEncodeMap().put(1, 'B');
		getEncodeMap().put(2, 'C');
		getEncodeMap().put(3, 'D');
		getEncodeMap().put(4, 'E');
		getEncodeMap().put(5, 'F');
		getEncodeMap().put(6, 'G');
		getEncodeMap().put(7, 'H');
		getEncodeMap().put(8, 'I');
		getEncodeMap().put(9, 'J');
		getEncodeMap().put(10, 'K');
		getEncodeMap().put(11, 'L');
		getEncodeMap().put(12, 'M');
		getEncodeMap().put(13, 'N');
		getEncodeMap().put(14, 'O');
		getEncodeMap().put(15, 'P');
		getEncodeMap().put(16, 'Q');
		getEncodeMap().put(17, 'R');
		getEncodeMap().put(18, 'S');
		getEncodeMap().put(19, 'T');
		getEncodeMap().put(20, 'U');
		getEncodeMap().put(21, 'V');
		getEncodeMap().put(22, 'W');
		getEncodeMap().put(23, 'X');
		getEncodeMap().put(24, 'Y');
		getEncodeMap().put(25, 'Z');
		getEncodeMap().put(26, 'a');
		getEncodeMap().put(27, 'b');
		getEncodeMap().put(28, 'c');
		getEncodeMap().put(29, 'd');
		getEncodeMap().put(30, 'e');
		getEncodeMap().put(31, 'f');
		getEncodeMap().put(32, 'g');
		getEncodeMap().put(33, 'h');
		getEncodeMap().put(34, 'i');
		getEncodeMap().put(35, 'j');
		getEncodeMap().put(36, 'k');
		getEncodeMap().put(37, 'l');
		getEncodeMap().put(38, 'm');
		getEncodeMap().put(39, 'n');
		getEncodeMap().put(40, 'o');
		getEncodeMap().put(41, 'p');
		getEncodeMap().put(42, 'q');
		getEncodeMap().put(43, 'r');
		getEncodeMap().put(44, 's');
		getEncodeMap().put(45, 't');
		getEncodeMap().put(46, 'u');
		getEncodeMap().put(47, 'v');
		getEncodeMap().put(48, 'w');
		getEncodeMap().put(49, 'x');
		getEncodeMap().put(50, 'y');
		getEncodeMap().put(51, 'z');
		getEncodeMap().put(52, '0');
		getEncodeMap().put(53, '1');
		getEncodeMap().put(54, '2');
		getEncodeMap().put(55, '3');
		getEncodeMap().put(56, '4');
		getEncodeMap().put(57, '5');
		getEncodeMap().put(58, '6');
		getEncodeMap().put(59, '7');
		getEncodeMap().put(60, '8');
		getEncodeMap().put(61, '9');
		getEncodeMap().put(62, '+');
		getEncodeMap().put(63, '/');
		
		getDecodeMap().put('A', 0);
		getDecodeMap().put('B', 1);
		getDecodeMap().put('C', 2);
		getDecodeMap().put('D', 3);
		getDecodeMap().put('E', 4);
		getDecodeMap().put('F', 5);
		getDecodeMap().put('G', 6);
		getDecodeMap().put('H', 7);
		getDecodeMap().put('I', 8);
		getDecodeMap().put('J', 9);
		getDecodeMap().put('K', 10);
		getDecodeMap().put('L', 11);
		getDecodeMap().put('M', 12);
		getDecodeMap().put('N', 13);
		getDecodeMap().put('O', 14);
		getDecodeMap().put('P', 15);
		getDecodeMap().put('Q', 16);
		getDecodeMap().put('R', 17);
		getDecodeMap().put('S', 18);
		getDecodeMap().put('T', 19);
		getDecodeMap().put('U', 20);
		getDecodeMap().put('V', 21);
		getDecodeMap().put('W', 22);
		getDecodeMap().put('X', 23);
		getDecodeMap().put('Y', 24);
		getDecodeMap().put('Z', 25);
		getDecodeMap().put('a', 26);
		getDecodeMap().put('b', 27);
		getDecodeMap().put('c', 28);
		getDecodeMap().put('d', 29);
		getDecodeMap().put('e', 30);
		getDecodeMap().put('f', 31);
		getDecodeMap().put('g', 32);
		getDecodeMap().put('h', 33);
		getDecodeMap().put('i', 34);
		getDecodeMap().put('j', 35);
		getDecodeMap().put('k', 36);
		getDecodeMap().put('l', 37);
		getDecodeMap().put('m', 38);
		getDecodeMap().put('n', 39);
		getDecodeMap().put('o', 40);
		getDecodeMap().put('p', 41);
		getDecodeMap().put('q', 42);
		getDecodeMap().put('r', 43);
		getDecodeMap().put('s', 44);
		getDecodeMap().put('t', 45);
		getDecodeMap().put('u', 46);
		getDecodeMap().put('v', 47);
		getDecodeMap().put('w', 48);
		getDecodeMap().put('x', 49);
		getDecodeMap().put('y', 50);
		getDecodeMap().put('z', 51);
		getDecodeMap().put('0', 52);
		getDecodeMap().put('1', 53);
		getDecodeMap().put('2', 54);
		getDecodeMap().put('3', 55);
		getDecodeMap().put('4', 56);
		getDecodeMap().put('5', 57);
		getDecodeMap().put('6', 58);
		getDecodeMap().put('7', 59);
		getDecodeMap().put('8', 60);
		getDecodeMap().put('9', 61);
		getDecodeMap().put('+', 62);
		getDecodeMap().put('/', 63);
	}
	
	/**
	 * Encodes a number below the base to a single Base64 digit
	 * @return the digit, or null if number is not below the base
	 */
	public static Character encode(int number, BaseUtils bu){
		if(bu == null){
			 bu = new BaseUtils(number);
		}
		// Strict comparison: with base 64, 63 gives '/' while 64 gives null.
		if(bu.base > number){
			return bu.getEncodeMap().get(number);
		}
        return null;
	}
	
	/**
	 * Decodes a single Base64 digit
	 * @return the value, -1 if the digit is unknown, -2 if it is not below the base
	 */
	public static int decode(Character key, BaseUtils bu){
		// Any character outside the alphabet has no entry, so for example '-' yields -1.
		if(bu.getDecodeMap().get(key) == null){
			return -1;
		}
		else if(bu.getDecodeMap().get(key) >= bu.base){
			return -2;
		}
		else
		return bu.getDecodeMap().get(key);
	}
	
	/**
	 * Converts an integer number to a Base64 number
	 * @return String of Base64 digits, most significant first
	 */
	public static String convertToBase64(int number){
		//fits in a single digit, returning encoded number itself
		if(number < 64){
			// Relies on Cocoon.base64 already being built with base 64; e.g. 5 returns "F".
			return encode(number, Cocoon.base64).toString();
		}
		
		//needs more than one digit: break down the number
		else{
			// Worked example for 100: 100 % 64 = 36 appends 'k', the rest 1 skips the loop and
			// appends 'B', and reversing "kB" gives "Bk", since 1*64+36 = 100.
			StringBuilder sb = new StringBuilder();
			
			//least significant digit first
			int digit = number % 64;
			number = number / 64;
			sb.append(encode(digit, Cocoon.base64));
			
			//keep extracting digits while the rest does not fit in a single digit
			while(number >= 64){
				// Each pass peels off one more digit: for 5000, the first step gives 8 ('I') with
				// rest 78, then 78 gives 14 ('O') with rest 1, which becomes 'B'; the result is
				// "BOI", since 4096+896+8 = 5000.
				digit = number%64;
				number = number/64;
				sb.append(encode(digit, Cocoon.base64));
			}
			//the rest is below 64: most significant digit
			sb.append(encode(number, Cocoon.base64));
			//digits were collected least significant first, reverse them
			sb.reverse();
			return sb.toString();
		}
	}

	private Map<Integer, Character> getEncodeMap() {
		return encodeMap;
	}

	/**
	 * Replaces the table shared by every instance, including the one in Cocoon.base64.
	 */
	public static void setEncodeMap(Map<Integer, Character> encodeMap) {
		BaseUtils.encodeMap = encodeMap;
	}

	private Map<Character, Integer> getDecodeMap() {
		return decodeMap;
	}

	/**
	 * Same as the encode setter: the new map is seen by all instances, so decode results change
	 * everywhere at once.
	 */
	public static void setDecodeMap(Map<Character, Integer> decodeMap) {
		BaseUtils.decodeMap = decodeMap;
	}

}
