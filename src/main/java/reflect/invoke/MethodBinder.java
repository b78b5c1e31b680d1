package reflect.invoke;

import java.util.Hashtable;
import java.util.StringTokenizer;

import aop.core.reflect.Invoker;
import weave.model.api.calls.Calls.Invocable;

public final class MethodBinder {

  private static Hashtable primitiveTypes;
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

  private Class targetClass;
  private String methodName;
  private ClassLoader classLoader;
  private int nextId;

  public MethodBinder(String method, Class target) {
    methodName = method;
    targetClass = target;
    nextId = 0;
    classLoader = target.getClassLoader();
  }

  public static Invoker create(Invocable invocable, Object argument, Object binding) {
    return new InvokerImpl(invocable, argument, binding, noArgs);
  }

  public static Invoker createWithArg(Invocable invocable, Object argument,
      Object binding, Object arg) {
    return new InvokerImpl(invocable, argument, binding, new Object[] { arg });
  }

  static Class loadClass(String name, ClassLoader loader) {
    Class result;
    // "*" resolves to null rather than to a class.
    if (name.equals("*")) {
      result = null;
    } else {
      // Primitive names are looked up first, since Class.forName cannot resolve names such as
      // "int" or "void".
      result = (Class) primitiveTypes.get(name);
      if (result == null) {
        try {
          // A null loader, as for bootstrap classes, falls back to the caller's loader; otherwise
          // initialize is false, so no static initializers run.
          if (loader == null) {
            result = Class.forName(name);
          } else {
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
      // Rethrown unchecked so callers need not handle a class that should always exist.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public final Invocable wrap(String path, Invocable component, int level) {
    // Each wrapped step gets the next id from this binder, in call order.
    return new InvokerImpl.Step(nextId++, path, component,
        new Binding(targetClass, methodName, level));
  }

  public final Invocable buildMethod(String modifiers, String path, String declaringClass,
      String argClasses, String args, String exceptionClasses, String returnClass) {
    // Modifier flags arrive as hexadecimal, so "9" parses to 9 (0x1 | 0x8, public static) and "a"
    // to 10.
    int mod = Integer.parseInt(modifiers, 16);
    Class klass = loadClass(declaringClass, classLoader);
    // Each list is colon-separated; an empty string gives a zero-length array, and StringTokenizer
    // skips empty tokens, so "int::long" yields two entries.
    StringTokenizer tokenizer = new StringTokenizer(argClasses, ":");
    int count = tokenizer.countTokens();
    Class[] argTypes = new Class[count];
    for (int i = 0; i < count; i++) {
      argTypes[i] = loadClass(tokenizer.nextToken(), classLoader);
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
      exceptions[i] = loadClass(tokenizer.nextToken(), classLoader);
    }
    Class returnType = loadClass(returnClass, classLoader);
    return new MethodSpec(mod, path, klass, argTypes, argNames, exceptions, returnType);
  }

}
