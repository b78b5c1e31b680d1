package reflect.invoke;

public final class Binding {

  private Class targetClass;
  private String methodName;
  private int level;

  Binding(Class targetClass, String methodName, int level) {
    this.targetClass = targetClass;
    this.methodName = methodName;
    this.level = level;
  }

  public Class getTargetClass() {
    return targetClass;
  }

  public String getMethodName() {
    return methodName;
  }

  public int getLevel() {
    return level;
  }

}
