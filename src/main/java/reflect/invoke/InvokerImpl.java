package reflect.invoke;

import aop.core.reflect.Invoker;
import weave.model.api.calls.Calls.Invocable;

final class InvokerImpl implements Invoker {

  private Invocable invocable;
  private Object argument;
  private Object binding;
  private Object[] args;

  InvokerImpl(Invocable invocable, Object argument, Object binding, Object[] args) {
    this.invocable = invocable;
    this.argument = argument;
    this.binding = binding;
    this.args = args;
  }

  public Invocable getInvocable() {
    return invocable;
  }

  public Object getArgument() {
    return argument;
  }

  public Object getBinding() {
    return binding;
  }

  public Object[] getArgs() {
    return args;
  }

  static final class Step implements Invocable {

    private int id;
    private String path;
    private Invocable component;
    private Binding binding;

    Step(int id, String path, Invocable component, Binding binding) {
      this.id = id;
      this.path = path;
      this.component = component;
      this.binding = binding;
    }

    public int getId() {
      return id;
    }

    public String getPath() {
      return path;
    }

    public Invocable getComponent() {
      return component;
    }

    public Binding getBinding() {
      return binding;
    }

  }

}
