/*
 * Builds runtime join point objects and method signatures from compact string descriptions. A
 * Factory instance is tied to one source file and lexical class. Static parts built by an instance
 * take ids from its counter, in call order. Method signatures are decoded from hex modifier
 * strings and colon-separated type and name lists, and the type names are resolved through the
 * lexical class's loader. The static helpers resolve type names, including primitive keywords, and
 * build join points with zero or one argument.
 */
package org.aspectj.runtime.reflect;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

public final class Factory {

  /**
   * Class.forName cannot resolve primitive keywords such as "int", so those names are looked up
   * here first.
   */
  private static Hashtable primitiveTypes;
  /**
   * Filled in on the first unresolvable name and reused after that.
   */
  private static Class classNotFoundType;
  private static Object[] noArgs;
  static {
    primitiveTypes = new Hashtable();
    primitiveTypes.put("void", Void.TYPE);
    primitiveTypes.put("boolean", Boolean.TYPE);
    primitiveTypes.put("byte", Byte.TYPE);
    primitiveTypes.put("char", Character.TYPE);
    primitiveTypes.put("short", Short.TYPE);
    primitiveTypes.put("int", Integer.TYPE);
    primitiveTypes.put("long", Long.TYPE);
    primitiveTypes.put("float", Float.TYPE);
    primitiveTypes.put("double", Double.TYPE);
    noArgs = new Object[0];
  }

  private Class lexicalClass;
  private String fileName;
  private ClassLoader classLoader;
  private int nextId;

  public Factory(String file, Class lexical) {
    fileName = file;
    lexicalClass = lexical;
    nextId = 0;
    // A null loader, as returned for bootstrap classes, makes makeClass fall back to plain
    // Class.forName(name); a null lexical class throws here.
    classLoader = lexical.getClassLoader();
  }

  public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
    // Every zero-argument join point shares the single empty noArgs array.
    return new JoinPointImpl(staticPart, thisObject, target, noArgs);
  }

  public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject,
      Object target, Object arg) {
    return new JoinPointImpl(staticPart, thisObject, target, new Object[] { arg });
  }

  static Class makeClass(String name, ClassLoader loader) {
    Class result;
    // The wildcard "*" resolves to null rather than to a class.
    if (name.equals("*")) {
      result = null;
    } else {
      result = (Class) primitiveTypes.get(name);
      if (result == null) {
        try {
          if (loader == null) {
            result = Class.forName(name);
          } else {
            // Passing false looks the class up without running its static initializers.
            result = Class.forName(name, false, loader);
          }
        } catch (ClassNotFoundException ex) {
          // names that cannot be resolved map to the ClassNotFoundException class
          if (classNotFoundType == null) {
            result = classOf("java.lang.ClassNotFoundException");
            classNotFoundType = result;
          } else {
            result = classNotFoundType;
          }
        }
      }
    }
    return result;
  }

  static Class classOf(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public final JoinPoint.StaticPart makeSJP(String kind, Signature signature, int line) {
    // Each static part gets the next id from this factory, in call order.
    return new JoinPointImpl.StaticPartImpl(nextId++, kind, signature,
        new SourceLocationImpl(lexicalClass, fileName, line));
  }

  public final MethodSignature makeMethodSig(String modifiers, String methodName, String declaringClass,
      String argClasses, String args, String exceptionClasses, String returnClass) {
    // Modifiers arrive in hex: "9" parses to 9, which is public (0x1) plus static (0x8).
    int mod = Integer.parseInt(modifiers, 16);
    Class klass = makeClass(declaringClass, classLoader);
    // StringTokenizer skips empty tokens, so "" gives an empty array and "int::java.lang.String"
    // gives [int.class, String.class].
    StringTokenizer tokenizer = new StringTokenizer(argClasses, ":");
    int count = tokenizer.countTokens();
    Class[] argTypes = new Class[count];
    for (int i = 0; i < count; i++) {
      argTypes[i] = makeClass(tokenizer.nextToken(), classLoader);
    }
    tokenizer = new StringTokenizer(args, ":");
    count = tokenizer.countTokens();
    String[] argNames = new String[count];
    for (int i = 0; i < count; i++) {
      argNames[i] = tokenizer.nextToken();
    }
    tokenizer = new StringTokenizer(exceptionClasses, ":");
    count = tokenizer.countTokens();
    Class[] exceptions = new Class[count];
    for (int i = 0; i < count; i++) {
      exceptions[i] = makeClass(tokenizer.nextToken(), classLoader);
    }
    // A return type of "void" resolves to Void.TYPE through the primitive table.
    Class returnType = makeClass(returnClass, classLoader);
    return new MethodSignatureImpl(mod, methodName, klass, argTypes, argNames, exceptions, returnType);
  }

}
