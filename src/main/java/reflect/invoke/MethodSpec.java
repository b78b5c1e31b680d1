package reflect.invoke;

import weave.model.api.calls.Calls.Invocable;

public final class MethodSpec implements Invocable {

  private int modifiers;
  private String path;
  private Class declaringClass;
  private Class[] argTypes;
  private String[] argNames;
  private Class[] exceptions;
  private Class returnType;

  MethodSpec(int modifiers, String path, Class declaringClass, Class[] argTypes,
      String[] argNames, Class[] exceptions, Class returnType) {
    this.modifiers = modifiers;
    this.path = path;
    this.declaringClass = declaringClass;
    this.argTypes = argTypes;
    this.argNames = argNames;
    this.exceptions = exceptions;
    this.returnType = returnType;
  }

  public int getModifiers() {
    return modifiers;
  }

  public String getPath() {
    return path;
  }

  public Class getDeclaringClass() {
    return declaringClass;
  }

  public Class[] getArgTypes() {
    return argTypes;
  }

  public String[] getArgNames() {
    return argNames;
  }

  public Class[] getExceptions() {
    return exceptions;
  }

  public Class getReturnType() {
    return returnType;
  }

}
